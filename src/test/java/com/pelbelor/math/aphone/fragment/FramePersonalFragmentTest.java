/*
 * Checks the personal tab of the main screen against the server the rule runs, using PersonalTab
 * to log in, open the tab, tap items and follow the screens they start. Changes to the user go
 * through RequestManager with a request from RequestFactory, after which the tests wait with
 * PersonalTab.until for the tab or App to show them. Tests that register the instance on the
 * default EventBus collect in failures the exceptions thrown inside subscribers, which EventBus
 * reports as events instead of failing the test.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivityTest;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance for each test, so the failures list never carries one test's
 * failures into another.
 */
@RunWith(RobolectricTestRunner.class)
public class FramePersonalFragmentTest {

    /**
     * Supplies the server whose url and stop the tests use.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The stored user on the tab, refreshed when it changes; 123 puts the dot on the message icon. */
    @Test
    public void tabShowsTheUserAndTheUnreadDot() throws Exception {
        PersonalTab.login("13800000001");
        View tab = PersonalTab.tab(PersonalTab.open());
        final TextView name = (TextView) tab.findViewById(R.id.tv_nickname);
        assertEquals("李小明", name.getText().toString());
        assertEquals("智慧币：120", ((TextView) tab.findViewById(R.id.tv_coin_count)).getText().toString());
        assertEquals("三(1)班", ((TextView) tab.findViewById(R.id.tv_myclass_value)).getText().toString());
        assertEquals("三年级上册", ((TextView) tab.findViewById(R.id.tv_mygrade_value)).getText().toString());
        final ImageView message = (ImageView) tab.findViewById(R.id.iv_message);
        // The dot comes with a later reply, so the icon is polled instead of read at once.
        until(() -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.mipmap.ic_message_point);

        // Request 15 changes real_name on the server, and the nickname field is expected to follow
        // it.
        RequestManager.execute(RequestFactory.create(15, "real_name", "李大明", ""), null);
        until(() -> "李大明".equals(name.getText().toString()));
    }

    /**
     * Filled only after a test registers this instance with EventBus; an empty list means no
     * subscriber threw.
     */
    private final List<Throwable> failures = new ArrayList<>();

    @Subscribe
    public void onSubscriberFailure(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    /** The pager drops the tab's view; a change of the user made meanwhile shows once the view is back. */
    @Test
    public void userChangeWhileTheTabHasNoViewShowsWhenItComesBack() throws Exception {
        PersonalTab.login("13800000001");
        FrameActivity frame = PersonalTab.open();
        Fragment personal = null;
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            personal = f instanceof FramePersonalFragment ? f : personal;
        }
        // Registered before the detach so that an exception from the tab's handling of the change,
        // made while it has no view, fails the empty-list check.
        EventBus.getDefault().register(this);
        frame.getSupportFragmentManager().beginTransaction().detach(personal).commitNow();
        RequestManager.execute(RequestFactory.create(15, "real_name", "李大明", ""), null);
        // Waits until App holds the new name, then settle lets the tab's own handling of the
        // change run while it is detached.
        until(() -> "李大明".equals(App.getUserInfo().real_name));
        StandInServerRule.settle();
        assertEquals(Collections.emptyList(), failures);

        frame.getSupportFragmentManager().beginTransaction().attach(personal).commitNow();
        // Read right after attach with no wait: the rebuilt view must take the name from the
        // stored user.
        assertEquals("李大明", ((TextView) personal.getView().findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** 144 gives the chat page, opened with the user's phone; the page can open the native (Qiyu) chat. */
    @Test
    public void customerServiceOpensTheConfiguredChatPage() throws Exception {
        CommonWebViewActivity web = PersonalTab.openItem("13800000001", R.id.tv_customer_service, CommonWebViewActivity.class);
        String url = web.getIntent().getStringExtra("URL");
        // Only the prefix is fixed: the page address from the server, with the phone as the first
        // parameter.
        assertTrue(url, url.startsWith(rule.server.url() + "/files/service.html?phone=13800000001&"));
        // Calls the page's bridge method directly, as the page would, and expects the native chat
        // screen next.
        CommonWebViewActivityTest.bridge(web).openNativeCustomerServices();
        PersonalTab.next(web, ServiceMessageActivity.class);
    }

    /** 113, the share through the share stand-in, then the share award. */
    @Test
    public void shareEarnsTheShareAward() throws Exception {
        PersonalTab.login("13800000001");
        FrameActivity frame = PersonalTab.open();
        PersonalTab.tap(frame, R.id.tv_share);
        // Clicks the first platform in the share panel's list.
        shadowOf(PersonalTab.sharePanel()).clickOnItem(0);
        until(() -> "本次分享获得了5智慧币".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Without the server, customer service still opens the fallback page, with the same parameters. */
    @Test
    public void customerServiceFallsBackWhenTheServerIsDown() throws Exception {
        PersonalTab.login("13800000001");
        FrameActivity frame = PersonalTab.open();
        // Stopped after the tab is open, so the request that customer service makes is the one
        // that fails.
        rule.server.stop();
        PersonalTab.tap(frame, R.id.tv_customer_service);
        String url = PersonalTab.next(frame, CommonWebViewActivity.class).getIntent().getStringExtra("URL");
        // The fallback address keeps the same phone parameter; only its start and its end are
        // checked.
        assertTrue(url, url.startsWith("https://service.callcenter.example:4001/callcenter/index?phone=13800000001&businessid=7&version="));
        assertTrue(url, url.endsWith("&subject_id=1"));
    }
}
