/*
 * Checks two CaseHandler calls against the test server for case C404. The cancel must come back
 * through the failure callback with the server's message. The technician-position query must hand
 * back a WebView whose last loaded address holds the case's position path. The cancel answers
 * asynchronously, so the test polls its answer list; the query's callback has to run before the
 * call returns, since its page is read at once.
 */
package com.tordalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.selmeza.didilibrary.controller.CaseHandler;
import com.selmeza.didilibrary.entity.BaseResp;
import com.selmeza.didilibrary.entity.CancelReq;
import com.selmeza.didilibrary.entity.QueryReq;
import com.selmeza.didilibrary.impl.CaseCancelInterface;
import com.selmeza.didilibrary.impl.CaseQueryInterface;
import com.tordalia.app.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CaseHandlerTest extends AppTest {

	@Test
	public void cancelIsAnsweredByTheServerAndQueryOpensTheCasePage() throws Exception {
		final List<String> answers = new ArrayList<>();
		Application app = RuntimeEnvironment.getApplication();
		CancelReq cancel = new CancelReq();
		cancel.setCaseId("C404");
		CaseHandler.getInstance().cancelCase(app, cancel, new CaseCancelInterface() {
			public void onSuccess(BaseResp baseResp) { answers.add("ok " + baseResp.getRetMsg()); }
			public void onFailure(String errMsg) { answers.add("failed " + errMsg); }
		});
		// Polls up to 40 times in 100 ms steps, about four seconds at most, and stops as soon as
		// either callback has added an answer.
		for (int i = 0; i < 40 && answers.isEmpty(); i++) settle(100);
		// Comparing the whole list's string form also proves that exactly one callback ran, and
		// that it was onFailure.
		assertEquals("[failed no such case: C404]", answers.toString());

		final List<WebView> pages = new ArrayList<>();
		QueryReq query = new QueryReq();
		query.setCaseId("C404");
		CaseHandler.getInstance().queryTechnitionPosition(query, app, new CaseQueryInterface() {
			public void onSuccess(WebView webView) { pages.add(webView); }
		});
		assertTrue(shadowOf(pages.get(0)).getLastLoadedUrl().contains("customTechnicianPosition/C404/"));
	}
}
