package com.velvono.ui.base;

import com.velvono.data.info.base.IRole;
import com.velvono.mvp.MvpView;

import java.util.ArrayList;

public final class RoleContract {

    public interface RoleView extends MvpView {

        /**
         * showRoles inserts the list at startPos; addRoles appends it.
         */
        void showRoles(ArrayList<IRole> roles, int startPos);

        void addRoles(ArrayList<IRole> roles);

    }

}
