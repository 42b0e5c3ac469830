/*
 * Lists items from a FilteredMapsPresenter, using the same SELF_1 holder, layout and click setup
 * as the other map pages, and adds filtering. The presenter starts with the filter_all string.
 * Tapping a FILTER item makes that item's name the new filter, clears the adapter and asks the
 * presenter to apply it. Tapping a SELF_1 item opens its content in a FavAbleFragment page parsed
 * as MINI.
 */
package com.velvono.miniworld.fragment.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvono.data.Res;
import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;
import com.velvono.miniworld.foreign.R;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class FunnArchiveFragment extends RoleFragment implements RoleContract.RoleView {
    
    public static final class Factory {
        
        private Factory() {
        }

        public final FunnArchiveFragment createInstance() {
            FunnArchiveFragment funnArchiveFragment = new FunnArchiveFragment();
            // An empty bundle is set, so getArguments returns a bundle rather than null.
            funnArchiveFragment.setArguments(new Bundle());
            return funnArchiveFragment;
        }
    }
    
    public static final Factory factory = new Factory();
    
    /**
     * One presenter per fragment. The filter handler below reads and writes its filter through
     * getPresenter.
     */
    private FilteredMapsPresenter presenter = new FilteredMapsPresenter();

    public FilteredMapsPresenter getPresenter() {
        return presenter;
    }

    public MvpPresenter getMvpPresenter() {
        return getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getMFactory().registHolder(IRole.TYPE.SELF_1, HolderFactory.INSTANCE);
        getMFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_map);
        getMFactory().registClick(IRole.TYPE.SELF_1, ClickHandler.INSTANCE);
        // The initial filter is set before startRefresh, so the first load already has a filter
        // value.
        getPresenter().setFilter(Res.INSTANCE.str(R.string.filter_all));
        // It is declared inside the method so it can reach this fragment's presenter and
        // FunnArchiveFragment.this. A new instance is created and registered each time
        // onActivityCreated runs.
        final class FilterClickHandler extends Lambda implements Function3 {
            FilterClickHandler() {
                super(3);
            }

            @Override
            public Object invoke(Object o1, Object o2, Object o3) {
                invoke((IRole) o1, (Context) o2, ((Number) o3).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(IRole role, Context context, int position) {
                // The order matters: the name is stored first, the list is emptied, and then
                // applyFilter reads the stored value back. For example, tapping an item named X
                // sets the filter to X, clears the adapter and applies X.
                getPresenter().setFilter(role.getName());
                refreshList(FunnArchiveFragment.this);
                getPresenter().applyFilter(getPresenter().getFilter());
            }
        }

        getMFactory().registClick(IRole.TYPE.FILTER, new FilterClickHandler());
        startRefresh();
    }

    /**
     * Static helper the filter handler uses to empty this fragment's adapter before the new filter
     * is applied.
     */
    public static final void refreshList(FunnArchiveFragment funnArchiveFragment) {
        funnArchiveFragment.clearAdapter();
    }
    
    static final class HolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
        public static final HolderFactory INSTANCE = new HolderFactory();

        HolderFactory() {
            super(1);
        }

        @Override
        public final AbsViewHolder<IRole> invoke(View view) {
            // Same SeedViewHolder from MapsCommentPresenter, cast to the raw holder type.
            return (AbsViewHolder) new MapsCommentPresenter.SeedViewHolder(view);
        }
    }


    static final class ClickHandler extends Lambda implements Function3 {
        public static final ClickHandler INSTANCE = new ClickHandler();

        ClickHandler() {
            super(3);
        }

        @Override
        public Object invoke(Object o1, Object o2, Object o3) {
            // Boxed arguments are cast back and the position is unboxed before the typed overload
            // runs. Unit is the Function3 result.
            invoke((IRole) o1, (Context) o2, ((Number) o3).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(IRole role, Context context, int position) {
            // The role seeds the parser info, and the role's content becomes its parsed HTML with
            // the MINI parser type. The context and position go unused.
            ParserInfo parserInfo = new ParserInfo().init(role);
            parserInfo.setParsedHtml(role.getContent());
            parserInfo.setParserType(SpiderTools.PARSER.MINI);
            // 第二个参数取默认值
            FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.Companion.newInstance(parserInfo));
        }
    }
}
