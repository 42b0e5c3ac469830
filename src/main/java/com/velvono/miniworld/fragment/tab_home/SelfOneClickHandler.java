/*
 * Click handler for SELF_1 rows. It builds an ARTICLE-type ParserInfo from the row's stored JSON,
 * using its url, name, cover and des fields, and opens it in a FavAbleFragment, so the page shows
 * content already held in the JSON.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.GameItemInfo;
import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;
import com.velvono.share.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class SelfOneClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final SelfOneClickHandler INSTANCE = new SelfOneClickHandler();
	SelfOneClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// 用条目的 JSON 数据构造文章页参数
		ParserInfo parserInfo = new ParserInfo().init(role);
		// The cast requires SELF_1 roles to be GameItemInfo, whose JSON object supplies every
		// field set below.
		GameItemInfo gameItemInfo = (GameItemInfo) role;
		// init copies from the role first, and these setters then override the type and parser
		// type it set.
		parserInfo.setType(IRole.TYPE.ARTICLE);
		parserInfo.setParserType(SpiderTools.PARSER.MINI);
		parserInfo.setTopicUrl(
				JsonUtils.getString(gameItemInfo.getMJSONObject(), "url"));
		parserInfo.setTopicName(
				JsonUtils.getString(gameItemInfo.getMJSONObject(), "name"));
		// The topic key reuses the name just read, so this step must come after setTopicName.
		parserInfo.setTopicKey(parserInfo.getTopicName());
		parserInfo.setCover(JsonUtils.getString(gameItemInfo.getMJSONObject(), "cover"));
		// The des field is stored directly as the parsed HTML.
		parserInfo.setParsedHtml(JsonUtils.getString(gameItemInfo.getMJSONObject(), "des"));

		FragmentNavigator.INSTANCE.startFragment(
				FavAbleFragment.Companion.newInstance(parserInfo));
		return Unit.INSTANCE;
	}
}
