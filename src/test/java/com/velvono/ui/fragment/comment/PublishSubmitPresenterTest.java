/*
 * Checks that PublishSubmitPresenter posts an entry about a game under mini_dou and also under the
 * key joined with the game's name, and posts an entry with no game only under mini_dou. Every call
 * reports through one callback: OnSucceed replaces results with the contents of getMComments,
 * OnFail appends a "fail" line, and topic() copies results after fetching a key's comments.
 * publish() builds a new presenter each time, sets its key and game, and loads the form; only then
 * does it submit the form's JSON with the content.
 */
package com.velvono.ui.fragment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvono.AppDriver;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.changyan.OnSocialCallBack;
import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PublishSubmitPresenterTest {
    private final List<String> results = new ArrayList<>();
    private final OnSocialCallBack callback = new OnSocialCallBack() {
        @Override
        public void OnSucceed() {
            results.clear();
            for (IRole c : getMComments()) {
                results.add(c.getContent());
            }
        }

        @Override
        public void OnFail(String msg) {
            // A failure is appended rather than replacing the list, so its message shows up in the
            // list that an assertion compares.
            results.add("fail " + msg);
        }
    };

    private List<String> topic(String key) {
        CommentAPI.INSTANCE.getComments(key, key, "", 1, callback);
        AppDriver.settle();
        return new ArrayList<>(results);
    }

    private void publish(BaseGameInfo game, String content) {
        PublishSubmitPresenter presenter = new PublishSubmitPresenter();
        presenter.setMPublishKey("mini_dou");
        presenter.setBaseGameInfo(game);
        presenter.load(done -> Unit.INSTANCE);
        AppDriver.settle();
        presenter.submitJson(presenter.getPublishItemInfo().toJson().toJSONString(), content, callback);
        AppDriver.settle();
    }

    @Test
    public void anEntryAboutAGameItemIsAlsoPostedUnderTheCombinedKeyAndOnlyThen() {
        AppDriver.startStandIns();
        BaseGameInfo wolf = new BaseGameInfo();
        wolf.setName("野狼");
        publish(wolf, "一起驯狼");
        publish(null, "只在联机");
        assertEquals(List.of("一起驯狼"), topic("mini_dou_野狼"));
        List<String> all = topic("mini_dou");
        assertTrue(all.toString(), all.contains("一起驯狼") && all.contains("只在联机"));
        // buildKey joins the two parts with an underscore, and a blank second part such as " "
        // leaves the first part on its own.
        assertEquals("t_g7", PublishSubmitPresenter.Companion.buildKey("t", "g7"));
        assertEquals("t", PublishSubmitPresenter.Companion.buildKey("t", " "));
    }
}
