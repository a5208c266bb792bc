/*
 * Robolectric tests of browsing: the levels list, a level's categories, a category's posts and a
 * post's detail. Each screen is opened with the LevelBean or PostBean extra that the previous
 * screen passes, and is checked against the rows the WebService serves. The tests also run
 * CateDetailsProcess directly against the shared handler. They check that the ivSett icon signs
 * out from the category and settings screens.
 */
package com.velmerel.plmgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.plmgs.bean.LevelBean;
import com.velmerel.plmgs.bean.PostBean;
import com.velmerel.plmgs.process.CateDetailsProcess;
import com.velmerel.plmgs.ui.CategoryActivity;
import com.velmerel.plmgs.ui.LevelsActivity;
import com.velmerel.plmgs.ui.LoginActivity;
import com.velmerel.plmgs.ui.SettingsActivity;
import com.velmerel.plmgs.ui.WebContentActivity;
import com.velmerel.plmgs.ui.WebDetailContentActivity;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;

import java.util.ArrayList;

import org.junit.Test;

public class BrowseTest extends JobTestBase {

	/**
	 * The first post's title; both its list row and the detail screen show it before a blank line
	 * and the content.
	 */
	private static final String KURAL_1 = "அகர முதல எழுத்தெல்லாம் ஆதி\nபகவன் முதற்றே உலகு.";

	/**
	 * Rows load in the background, so this waits until the list holds exactly count children;
	 * ending up with more rows than expected also times out.
	 */
	private static ViewGroup awaitRows(Activity activity, int count) throws InterruptedException {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.ll_mainLinear);
		await(() -> list.getChildCount() == count);
		return list;
	}

	private static String rowText(ViewGroup list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Builds the intent that CategoryActivity and WebContentActivity read: a LevelBean under the
	 * key levelBean that carries only catid and name.
	 */
	private static Intent level(String catId, String name) {
		LevelBean bean = new LevelBean();
		bean.catid = catId;
		bean.name = name;
		return new Intent().putExtra("levelBean", bean);
	}

	@Test
	public void levelsListOpensCategoriesAndSettings() throws Exception {
		// Opened with no extra, LevelsActivity shows the top levels, and the served data gives two
		// of them.
		Activity levels = open(LevelsActivity.class, null);
		ViewGroup list = awaitRows(levels, 2);
		assertEquals("பொருட்பால்", rowText(list, 1, R.id.levelRowSec));
		// Clicking the first row must start CategoryActivity carrying that row's bean, so catid
		// and name are read from the extra, not from the row.
		list.getChildAt(0).performClick();
		LevelBean bean = (LevelBean) awaitStartedIntent(levels, CategoryActivity.class)
				.getSerializableExtra("levelBean");
		assertEquals("1", bean.catid);
		assertEquals("அறத்துப்பால்", bean.name);
		levels.findViewById(R.id.ivSett).performClick();
		awaitStartedIntent(levels, SettingsActivity.class);
	}

	@Test
	public void categoriesOfALevelOpenItsPosts() throws Exception {
		// The title is checked before any rows arrive, so it must come from the passed bean, not
		// from a service reply.
		Activity categories = open(CategoryActivity.class, level("1", "அறத்துப்பால்"));
		assertEquals("அறத்துப்பால்", text(categories, R.id.cateSecTitle));
		ViewGroup list = awaitRows(categories, 2);
		assertEquals("வான் சிறப்பு", rowText(list, 1, R.id.txtRowCate));
		list.getChildAt(0).performClick();
		LevelBean bean = (LevelBean) awaitStartedIntent(categories, WebContentActivity.class)
				.getSerializableExtra("levelBean");
		assertEquals("11", bean.catid);
		// ivBack finishes the screen rather than starting another one.
		categories.findViewById(R.id.ivBack).performClick();
		assertTrue(categories.isFinishing());
	}

	@Test
	public void postsOfACategoryShowTitleAndContentAndOpenTheDetail() throws Exception {
		Activity posts = open(WebContentActivity.class, level("11", "கடவுள் வாழ்த்து"));
		Header header = (Header) posts.findViewById(R.id.webHeader);
		assertEquals("கடவுள் வாழ்த்து", header.title.getText().toString());
		// This only proves the header title no longer uses the default typeface.
		assertNotEquals(Typeface.DEFAULT, header.title.getTypeface());
		ViewGroup list = awaitRows(posts, 2);
		// Only the start of the first row is compared: the title, a blank line, then the beginning
		// of the content.
		assertTrue(rowText(list, 0, R.id.txtRowCateDesc).startsWith(KURAL_1 + "\n\nஎழுத்துக்கள்"));
		assertEquals("கற்றதனால் ஆய பயனென்கொல் வாலறிவன்\nநற்றாள் தொழாஅர் எனின்.",
				rowText(list, 1, R.id.txtRowCateDesc));
		TextView second = (TextView) list.getChildAt(1).findViewById(R.id.txtRowCateDesc);
		// getCreatedFromResId names the drawable resource the second row's background was made
		// from.
		assertEquals(R.drawable.back_catedesc_grey,
				shadowOf(second.getBackground()).getCreatedFromResId());
		// The click goes to the text view, not the row, and must start WebDetailContentActivity
		// with the post under the key postbean.
		list.getChildAt(0).findViewById(R.id.txtRowCateDesc).performClick();
		PostBean post = (PostBean) awaitStartedIntent(posts, WebDetailContentActivity.class)
				.getSerializableExtra("postbean");
		assertEquals("101", post.post_id);
	}

	@Test
	public void postDetailShowsTitleAndContent() {
		PostBean post = new PostBean();
		post.post_title = KURAL_1;
		post.post_content = "பொருள்";
		// The bean is given directly, so the detail screen needs no service call.
		Activity detail = open(WebDetailContentActivity.class, new Intent().putExtra("postbean", post));
		TextView body = (TextView) detail.findViewById(R.id.txtWebDetail);
		assertEquals(KURAL_1 + "\n\nபொருள்", body.getText().toString());
		assertTrue(body.getMovementMethod() != null);
		detail.findViewById(R.id.ivBack).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void oneCategorysLevelsReachTheHandler() throws Exception {
		// Asks for category 12 by id; the result reaches the handler as a message whose what is
		// the 5 given here, with arg1 0 on success and the beans in obj.
		new CateDetailsProcess(open(LevelsActivity.class, null), handler, 5, "12").execute();
		await(() -> reply != null && reply.what == 5);
		assertEquals(0, reply.arg1);
		ArrayList<LevelBean> levels = (ArrayList<LevelBean>) reply.obj;
		assertEquals(1, levels.size());
		assertEquals("வான் சிறப்பு", levels.get(0).name);
		assertEquals("vaan-sirappu", levels.get(0).slug);
	}

	@Test
	public void signOutFromCategoriesAndSettingsOpensLogin() throws Exception {
		signedInAs("1", "arul");
		for (Activity screen : new Activity[] { open(CategoryActivity.class, level("2", "பொருட்பால்")),
				open(SettingsActivity.class, null) }) {
			// The flag is set again before each screen, because the previous pass left it at 0.
			Pref.setValue(app, Const.PREF_IS_SIGNIN, "1");
			screen.findViewById(R.id.ivSett).performClick();
			// Clicking ivSett on these screens stores 0 as the sign-in flag before starting
			// LoginActivity.
			assertEquals("0", Pref.getValue(app, Const.PREF_IS_SIGNIN, null));
			Intent next = awaitStartedIntent(screen, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the existing task instead of
			// stacking on it.
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
			assertTrue(screen.isFinishing());
		}
	}
}
