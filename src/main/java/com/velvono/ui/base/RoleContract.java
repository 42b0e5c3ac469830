package com.velvono.ui.base;

import com.velvono.data.info.base.IRole;
import com.velvono.mvp.MvpView;

import java.util.ArrayList;

public final class RoleContract {

    public interface RoleView extends MvpView {

        /**
         * showRoles passes a type code alongside the list; addRoles takes the list alone.
         */
        void showRoles(ArrayList<IRole> roles, int type);

        void addRoles(ArrayList<IRole> roles);

    }

}
