/*
 * Shows a refreshable list of items loaded by a MapsCommentsPresenter. Once the activity exists,
 * it registers a view holder builder, the item_map layout and a click handler for SELF_1 items,
 * then starts the first refresh. Tapping an item opens that item's content in a FavAbleFragment
 * page, which parses it as MINI.
 */
package com.velvono.miniworld.fragment.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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

public final class DianluFragment extends RoleFragment implements RoleContract.RoleView {
    
    public static final class Factory {
        
        private Factory() {
            
        }

        /**
         * Sets an empty argument bundle, so getArguments returns a bundle rather than null.
         */
        public final DianluFragment createInstance() {
            DianluFragment dianluFragment = new DianluFragment();
            dianluFragment.setArguments(new Bundle());
            return dianluFragment;
        }
    }
    
    public static final Factory factory = new Factory();
    /**
     * Each fragment creates one presenter with itself, and getMvpPresenter hands that same object
     * to the MVP base.
     */
    private MapsCommentsPresenter presenter = new MapsCommentsPresenter();

    public MapsCommentsPresenter getPresenter() {
        return presenter;
    }

    public MvpPresenter getMvpPresenter() {
        return getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // These registrations run before startRefresh, so the holder, layout and click handler for
        // SELF_1 are in place when the first items load.
        getMFactory().registHolder(IRole.TYPE.SELF_1, HolderFactory.INSTANCE);
        getMFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_map);
        getMFactory().registClick(IRole.TYPE.SELF_1, ClickHandler.INSTANCE);
        startRefresh();
    }
    
    static final class HolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
        public static final HolderFactory INSTANCE = new HolderFactory();

        HolderFactory() {
            super(1);
        }

        @Override
        public final AbsViewHolder<IRole> invoke(View view) {
            // Builds the SeedViewHolder defined in MapsCommentPresenter and casts it to the raw
            // holder type the registry expects.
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
            // Function3 passes boxed arguments. They are cast back, the position is unboxed, the
            // typed overload runs, and Unit is returned as the function result.
            invoke((IRole) o1, (Context) o2, ((Number) o3).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(IRole role, Context context, int position) {
            // The parser info starts from the role, then takes the role's content as its parsed
            // HTML and the MINI parser type. The context and position are not used.
            ParserInfo parserInfo = new ParserInfo().init(role);
            parserInfo.setParsedHtml(role.getContent());
            parserInfo.setParserType(SpiderTools.PARSER.MINI);
            // 第二个参数取默认值
            FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.Companion.newInstance(parserInfo));
        }
    }
}
