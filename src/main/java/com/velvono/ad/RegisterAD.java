/*
 * Singleton that lazily builds the list of ad objects and has each one register itself with a role
 * factory.
 */
package com.velvono.ad;

import com.velvono.ad.base.AdMgr;
import com.velvono.ad.base.BaseAd;
import com.velvono.ad.exclude.FacebookAd;
import com.velvono.data.info.adapter.RoleFactory;

import java.util.ArrayList;

public final class RegisterAD {
    public final ArrayList<BaseAd> getMAdList() {
        return mAdList;
    }

    public final void setMAdList(ArrayList<BaseAd> arrayList) {
        mAdList = arrayList;
    }

    public final void init() {
        // Touching the companion loads the FacebookAd class
        FacebookAd.Companion companion = FacebookAd.Companion;
    }

    public final void register(RoleFactory roleFactory) {
        // The list is static and is built once, on the first register, unless setMAdList set it
        // earlier. Later calls reuse it.
        if (mAdList == null) {
            mAdList = AdMgr.INSTANCE.createAdList();
        }
        ArrayList<BaseAd> arrayList = mAdList;
        // If the list is still null after creation, registration is skipped.
        if (arrayList != null) {
            for (BaseAd baseAd : arrayList) {
                baseAd.registerInFactory(roleFactory);
            }
        }
    }

    private RegisterAD() {
    }

    private static ArrayList<BaseAd> mAdList;

    public static final RegisterAD INSTANCE = new RegisterAD();
}
