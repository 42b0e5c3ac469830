/*
 * Hosts three swipeable pages with titles in a fixed order, builds each page through PageFactory,
 * and wraps its view so it can be closed by swiping back. The factory stores the titles in the
 * arguments under the key ViewPagerFragment defines. PageFactory follows the same order: index 0
 * gives MapsFragment, 1 gives FunnArchiveFragment, and any other index gives DianluFragment.
 */
package com.velvono.miniworld.fragment.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.view.CoordinatorTabLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MapsViewPagerFragment extends ViewPagerFragment {
    
    public static final class Factory {
        
        private Factory() {
        }

        public final MapsViewPagerFragment createInstance() {
            MapsViewPagerFragment mapsViewPagerFragment = new MapsViewPagerFragment();
            mapsViewPagerFragment.setArguments(new Bundle());
            // setArguments was just called, so this reads back the new empty bundle, and the
            // titles are put into it.
            Bundle arguments = mapsViewPagerFragment.getArguments();
            ArrayList<String> titles = new ArrayList<>();
            titles.add("种子");
            titles.add("有趣存档");
            titles.add("电路");
            // The title order must match the index order in PageFactory, or titles and pages will
            // not line up.
            arguments.putStringArrayList(ViewPagerFragment.companion.getArgTitlesKey(), titles);
            return mapsViewPagerFragment;
        }
    }
    
    /**
     * The setup applied to the tab layout. The constructor fills it with the default from
     * createDefaultPageSetup, and setPageSetup can replace it.
     */
    private Function1<? super CoordinatorTabLayout, Unit> pageSetup;

    public static final Factory factory = new Factory();

    @Override
    public void setPageSetup(Function1<? super CoordinatorTabLayout, Unit> pageSetup) {
        this.pageSetup = pageSetup;
    }
    
    @Override
    public Function1<CoordinatorTabLayout, Unit> getPageSetup() {
        // Unchecked cast from the wildcard type the setter accepts.
        return (Function1<CoordinatorTabLayout, Unit>) pageSetup;
    }
     
    public MapsViewPagerFragment() {
        super();
        pageSetup = createDefaultPageSetup();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Installed after super.onCreate. The single PageFactory instance serves every pager.
        setFragmentFactory(PageFactory.INSTANCE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return attachSwipeBack(super.onCreateView(layoutInflater, viewGroup, bundle));
    }

}
