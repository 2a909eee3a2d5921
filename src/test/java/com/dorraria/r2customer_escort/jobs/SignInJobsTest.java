/*
 * Walks the sign-in, registration, password and phone-binding screens end to end against the test
 * server, starting either from loginScreen or from login with the seeded account. Verification
 * codes are read back with server.lastSmsCode, so each SMS flow waits until the server has issued
 * a code before typing it. The QQ and WeChat hooks are static and set per test, so resetStandIns
 * clears both afterwards. Several tests end by clearing the stored token and calling login with
 * the new phone or password, which shows the change reached the server and not only the cached
 * user. loginAttempt returns the dialog text a login attempt produces.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.ChangeBoundPhoneActivity;
import com.dorraria.r2customer_escort.activity.ChangePwdActivity;
import com.dorraria.r2customer_escort.activity.FindPwdActivity;
import com.dorraria.r2customer_escort.activity.HuanBangPhone1Activity;
import com.dorraria.r2customer_escort.activity.HuanBangPhone2Activity;
import com.dorraria.r2customer_escort.activity.LoginCodeActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.RegisterActivity;
import com.dorraria.r2customer_escort.activity.RegisterStepActivity;
import com.dorraria.r2customer_escort.activity.SettingActivity;
import com.dorraria.r2customer_escort.activity.UserAgreementActivity;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Signing in, registering, passwords, binding and changing the phone, token loss. */
public class SignInJobsTest extends AppTestCase {

    /**
     * The account seeded on the server; SettingsJobsTest signs in with the same pair.
     */
    private static final String SEED_PHONE = "13800138000", SEED_PASSWORD = "abc12345";

    /**
     * Clears both static hooks after every test, so a WeChat auth code or QQ user set here cannot
     * carry over into another test.
     */
    @After
    public void resetStandIns() {
        WXAPIFactory.setAuthCodeForTests(null);
        Tencent.setSignedInUserForTests(null, null);
    }

    @Test
    public void passwordLoginStoresTheTokenAndTheUserAndOpensTheTabs() throws Exception {
        login(SEED_PHONE, SEED_PASSWORD);
        assertEquals("登录成功", toast());
        // The token is checked only by its tk prefix, and the username key must hold the phone
        // typed at sign-in.
        assertTrue(sp().getString("token", "").startsWith("tk"));
        assertEquals(SEED_PHONE, sp().getString("username", ""));
        MyUserInfo user = LoginManager.getUserInfo();
        assertEquals(SEED_PHONE, user.getPhonenumber());
        assertEquals("N100000000000001", user.getCardNumber());
        // getBind holds the string false, not a boolean.
        assertEquals("false", user.getBind());
    }

    @Test
    public void passwordLoginChecksThePhoneThenThePasswordThenAsksTheServer() throws Exception {
        LoginNewActivity login = loginScreen();
        // The checks run in order. A ten-digit phone fails before the password is looked at, and a
        // three-character password fails on its own. Only a well-formed but wrong password gets
        // the server's phone-or-password answer.
        assertEquals("请输入正确的手机号码", loginAttempt(login, "1380013800", SEED_PASSWORD));
        assertEquals("密码错误", loginAttempt(login, SEED_PHONE, "abc"));
        assertEquals("手机号或密码错误", loginAttempt(login, SEED_PHONE, "abc123456"));
        // After all three failures no token is stored and no screen was started.
        assertTrue(sp().getString("token", "").isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsLoginRegistersAnUnknownPhoneWithItsRedPackets() throws Exception {
        LoginNewActivity login = loginScreen();
        click(login, R.id.tv_yanzhengmalogin);
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        // Asking for a code with the phone empty shows a dialog rather than a toast.
        click(code, R.id.ll_yanzhengma);
        assertEquals("请输入手机号码", dialogText());
        type(code, R.id.login_user_et, "13700137000");
        click(code, R.id.ll_yanzhengma);
        waitForToast("验证码已发送");
        // Once the code is sent, the button shows a countdown of digits followed by s.
        assertTrue(text(code, R.id.tv_yanzhengma).matches("\\d+s"));
        // The code the server recorded for this number is typed back, so the server must have
        // issued it by this point.
        type(code, R.id.login_pswd_et, server.lastSmsCode("13700137000"));
        click(code, R.id.login_btn);
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        next(code, MainTabActivity.class);
        assertEquals("13700137000", sp().getString("username", ""));
        // An account created by SMS sign-in has havePasswd 0, and its red packets include 250.
        assertEquals("0", LoginManager.getUserInfo().getHavePasswd());
        assertTrue(LoginManager.getUserInfo().getRedPacket().contains("250"));
    }

    @Test
    public void weChatLoginGoesThroughWeChatAndTheEntryScreenToTheTabs() throws Exception {
        LoginNewActivity login = loginScreen();
        click(login, R.id.wechat_login);
        // With no auth code set yet, the tap only produces a toast.
        assertEquals("您还未安装微信客户端", toast());

        // With an auth code set, the tap opens WXEntryActivity, which then leads to the tabs.
        WXAPIFactory.setAuthCodeForTests("c1");
        click(login, R.id.wechat_login);
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        assertEquals("授权成功", toast());
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        next(entry, MainTabActivity.class);
        assertEquals("1", LoginManager.getUserInfo().getHaveWx());
        // An account created through WeChat sign-in has an empty phone.
        assertEquals("", LoginManager.getUserInfo().getPhonenumber());
        assertFalse(sp().getString("token", "").isEmpty());
    }

    @Test
    public void qqLoginHandsTheOpenidToTheServerAndOpensTheTabs() throws Exception {
        // The QQ user is set before the screen opens and the button is tapped, so the sign-in has
        // an openid to send.
        Tencent.setSignedInUserForTests("qq-7", "QQ用户");
        LoginNewActivity login = loginScreen();
        click(login, R.id.qq_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainTabActivity.class);
        assertEquals("1", LoginManager.getUserInfo().getHaveQq());
        // Signing in by QQ leaves WeChat unbound.
        assertEquals("0", LoginManager.getUserInfo().getHaveWx());
        assertFalse(sp().getString("token", "").isEmpty());
    }

    @Test
    public void aNewUserRegistersInTwoStepsFromTheLoginScreen() throws Exception {
        LoginNewActivity login = loginScreen();
        click(login, R.id.new_user_text);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.phone_num_text, "13600136000");
        click(register, R.id.next_btn);
        waitFor(() -> popup() != null);
        assertEquals("我们将发送验证码短信到这个号码:\n13600136000", popupText(R.id.tip_content_textview));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        RegisterStepActivity step = next(register, RegisterStepActivity.class);
        // The step screen asks for a code without any tap here, so the test waits both for the
        // server's code and for the countdown.
        waitFor(() -> server.lastSmsCode("13600136000") != null && text(step, R.id.getcode).matches("\\d+s"));
        type(step, R.id.code_text, server.lastSmsCode("13600136000"));
        type(step, R.id.password_text, "pass1234");
        type(step, R.id.confirm_password_text, "pass1234");
        click(step, R.id.register_btn);
        waitFor(() -> shadowOf(step).peekNextStartedActivity() != null);
        next(step, MainTabActivity.class);
        assertEquals("13600136000", LoginManager.getUserInfo().getPhonenumber());
        assertEquals("1", LoginManager.getUserInfo().getHavePasswd());
        // Registration sets isFirstGuide to true.
        assertTrue(sp().getBoolean("isFirstGuide", false));

        // Clearing the token and signing in with the new password shows the account exists on the
        // server with that password.
        sp().edit().putString("token", "").commit();
        login("13600136000", "pass1234");
    }

    @Test
    public void registrationRefusesAKnownPhoneAndBadStepInput() throws Exception {
        LoginNewActivity login = loginScreen();
        click(login, R.id.new_user_text);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.phone_num_text, SEED_PHONE);
        click(register, R.id.next_btn);
        // The server refuses the seeded phone with a toast.
        waitForToast("该手机号已注册");
        // The agreement row toggles acceptance: the first tap disables next, and the second tap
        // restores it.
        click(register, R.id.sure_agreement_layout);
        assertFalse(register.findViewById(R.id.next_btn).isEnabled());
        click(register, R.id.sure_agreement_layout);
        type(register, R.id.phone_num_text, "13600136000");
        click(register, R.id.next_btn);
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.tip_yes_btn).performClick();
        RegisterStepActivity step = next(register, RegisterStepActivity.class);
        // A five-digit code is refused on the spot. The six-digit 123456 then gets past that
        // check, and the mismatched confirmation is caught next.
        type(step, R.id.code_text, "12345");
        type(step, R.id.password_text, "pass1234");
        type(step, R.id.confirm_password_text, "pass1234");
        click(step, R.id.register_btn);
        assertEquals("请输入正确的验证码", toast());
        type(step, R.id.code_text, "123456");
        type(step, R.id.confirm_password_text, "pass12345");
        click(step, R.id.register_btn);
        assertEquals("密码输入不一致", toast());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginNewActivity login = loginScreen();
        click(login, R.id.tv_forgitpsd);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.phone_num_edittext, SEED_PHONE);
        click(find, R.id.getcode_text);
        waitForToast("验证码已发送");
        type(find, R.id.code_edittext, server.lastSmsCode(SEED_PHONE));
        type(find, R.id.new_pwd_edittext, "newpass99");
        // The mismatch between the two new passwords is caught on the spot.
        type(find, R.id.confirm_pwd_edittext, "newpass98");
        click(find, R.id.subbmit_btn);
        assertEquals("两次密码不一致", toast());
        type(find, R.id.confirm_pwd_edittext, "newpass99");
        click(find, R.id.subbmit_btn);
        waitFor(find::isFinishing);
        assertEquals("密码设置成功", toast());

        // The old password must fail after the reset, and the new one then signs in.
        assertEquals("手机号或密码错误", loginAttempt(login, SEED_PHONE, SEED_PASSWORD));
        login(SEED_PHONE, "newpass99");
    }

    @Test
    public void settingsSetsTheLoginPasswordBySms() throws Exception {
        SettingActivity settings = settings(login(SEED_PHONE, SEED_PASSWORD));
        click(settings, R.id.change_pwd_layout);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        // This hint shows the full phone, unlike the phone-change screen, which masks it.
        assertEquals("请确保手机" + SEED_PHONE + "能接收短信。", text(change, R.id.tv_phone));
        click(change, R.id.tv_getcodeText);
        waitFor(() -> server.lastSmsCode(SEED_PHONE) != null);
        type(change, R.id.current_pwd_text, server.lastSmsCode(SEED_PHONE));
        // A four-character password is refused for its length, with the 6 to 16 rule in the toast.
        type(change, R.id.new_pwd_edittext, "pass");
        type(change, R.id.confirm_pwd_edittext, "pass");
        click(change, R.id.subbmit_btn);
        assertEquals("密码为6~16位、数字、字母或常用字符的任意组合", toast());
        type(change, R.id.new_pwd_edittext, "secret77");
        type(change, R.id.confirm_pwd_edittext, "secret77");
        click(change, R.id.subbmit_btn);
        waitFor(change::isFinishing);
        assertEquals("设置成功", toast());
        // Setting a password turns havePasswd to 1 in the cached user.
        assertEquals("1", LoginManager.getUserInfo().getHavePasswd());

        sp().edit().putString("token", "").commit();
        login(SEED_PHONE, "secret77");
    }

    @Test
    public void aQqOnlyAccountBindsAPhoneFromTheSettingsPrompt() throws Exception {
        Tencent.setSignedInUserForTests("qq-8", "QQ用户");
        LoginNewActivity login = loginScreen();
        click(login, R.id.qq_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        SettingActivity settings = settings(next(login, MainTabActivity.class));
        // A QQ-only account has neither phone nor password, and both the QQ row and the password
        // row demand a phone first.
        assertEquals("去绑定", text(settings, R.id.bound_num_text));
        assertEquals("未设置", text(settings, R.id.modify_pwd));
        click(settings, R.id.bound_layout_qq);
        assertEquals("使用此功能需先绑定手机。^__^", popupText(R.id.tip_content_textviews));
        // Declining the prompt leaves the QQ binding in place.
        popup().findViewById(R.id.tip_no_btn).performClick();
        assertEquals("已绑定", text(settings, R.id.bound_num_text_qq));
        click(settings, R.id.change_pwd_layout);
        assertEquals("使用此功能需先绑定手机。^__^", popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        ChangeBoundPhoneActivity bind = next(settings, ChangeBoundPhoneActivity.class);
        // Tapping the code field is what requests a code, so the ten-digit phone is refused with a
        // dialog at that tap.
        type(bind, R.id.phone_text, "1350013500");
        click(bind, R.id.code_edittext);
        assertEquals("请输入正确的手机号码", dialogText());
        type(bind, R.id.phone_text, "13500135000");
        click(bind, R.id.code_edittext);
        waitForToast("验证码已发送");
        // A wrong code is answered with a dialog, and the right one binds and toasts.
        type(bind, R.id.new_pwd_edittext, "abcdef");
        click(bind, R.id.subbmit_btn);
        waitFor(() -> "验证码错误".equals(dialogText()));
        type(bind, R.id.new_pwd_edittext, server.lastSmsCode("13500135000"));
        click(bind, R.id.subbmit_btn);
        waitForToast("绑定成功");
        popup().findViewById(R.id.iv_close).performClick();
        assertEquals("13500135000", LoginManager.getUserInfo().getPhonenumber());
        assertEquals("1", LoginManager.getUserInfo().getHaveQq());

        // giveResult hands the bind screen's result back, and settings then shows the new phone
        // masked, 13500135000 as 135****5000.
        giveResult(settings, bind);
        assertEquals("135****5000", text(settings, R.id.bound_num_text));
    }

    @Test
    public void theBoundPhoneIsChangedAndTheNewPhoneLogsIn() throws Exception {
        SettingActivity settings = settings(login(SEED_PHONE, SEED_PASSWORD));
        click(settings, R.id.bound_layout);
        HuanBangPhone1Activity check = next(settings, HuanBangPhone1Activity.class);
        // The check screen masks the current phone, 13800138000 as 138****8000.
        assertEquals("请确保手机138****8000能接收短信。", text(check, R.id.tv_phone));
        click(check, R.id.tv_getcodeText);
        waitForToast("验证码已发送");
        type(check, R.id.current_pwd_text, "abcdef");
        click(check, R.id.subbmit_btn);
        waitForToast("验证码错误");
        type(check, R.id.current_pwd_text, server.lastSmsCode(SEED_PHONE));
        click(check, R.id.subbmit_btn);
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        HuanBangPhone2Activity change = next(check, HuanBangPhone2Activity.class);
        type(change, R.id.current_pwd_text, "13900139000");
        click(change, R.id.tv_getcodeText);
        waitForToast("验证码已发送");
        type(change, R.id.new_pwd_edittext, server.lastSmsCode("13900139000"));
        click(change, R.id.subbmit_btn);
        // The server refuses 13900139000 because another account is already bound to it.
        waitForToast("该手机号已被其他账号绑定");

        // After a minute passes through later, the button must show the re-get text again, since a
        // second number needs a fresh code.
        later(60000);
        assertEquals(change.getString(R.string.reget_code), text(change, R.id.tv_getcodeText));
        type(change, R.id.current_pwd_text, "13300133000");
        click(change, R.id.tv_getcodeText);
        waitFor(() -> server.lastSmsCode("13300133000") != null);
        type(change, R.id.new_pwd_edittext, server.lastSmsCode("13300133000"));
        click(change, R.id.subbmit_btn);
        waitFor(() -> "绑定手机修改成功!".equals(popupText(R.id.tip_content_textview)));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        // Confirming finishes both phone-change screens, and both the cached user and the username
        // preference take the new number.
        assertTrue(change.isFinishing() && check.isFinishing());
        assertEquals("13300133000", LoginManager.getUserInfo().getPhonenumber());
        assertEquals("13300133000", sp().getString("username", ""));

        sp().edit().putString("token", "").commit();
        // The new phone signs in with the unchanged password.
        login("13300133000", SEED_PASSWORD);
    }

    @Test
    public void theAgreementOpensFromTheLoginAndRegisterLinks() throws Exception {
        LoginNewActivity login = loginScreen();
        TextView link = (TextView) login.findViewById(R.id.tv_xieyi);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        assertTrue(text(agreement, R.id.text_page_content).contains("一、账号"));

        click(login, R.id.new_user_text);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.agreement_text);
        next(register, UserAgreementActivity.class);
    }

    @Test
    public void aLostTokenShowsTheDialogClearsTheTokenAndReturnsToLogin() throws Exception {
        SettingActivity settings = settings(login(SEED_PHONE, SEED_PASSWORD));
        WXAPIFactory.setAuthCodeForTests("w1");
        click(settings, R.id.weixin_layout);
        next(settings, WXEntryActivity.class);
        waitFor(() -> "已绑定".equals(text(settings, R.id.bound_num_text_weixin)));
        click(settings, R.id.change_pwd_layout);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        // Swaps in a token the server does not know, so the next request brings up the lost-token
        // dialog.
        sp().edit().putString("token", "tk-no-longer-known").commit();
        type(change, R.id.current_pwd_text, "123456");
        type(change, R.id.new_pwd_edittext, "secret77");
        type(change, R.id.confirm_pwd_edittext, "secret77");
        click(change, R.id.subbmit_btn);
        waitFor(() -> change.getString(R.string.token_lose).equals(popupText(R.id.tip_content_textview)));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        // The default x tells a token cleared to empty apart from a missing key.
        assertEquals("", sp().getString("token", "x"));
        // signing in again with the WeChat bound before is a sign-in, not a bind
        LoginNewActivity login = next(change, LoginNewActivity.class);
        click(login, R.id.wechat_login);
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        assertEquals("授权成功", toast());
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        next(entry, MainTabActivity.class);
    }

    // ---- helpers ----

    /** Types phone and password on the login screen, taps login and returns the message the user then sees. */
    private static String loginAttempt(LoginNewActivity login, String phone, String password) throws Exception {
        type(login, R.id.login_user_et, phone);
        type(login, R.id.login_pswd_et, password);
        // Resets the recorded dialogs, so the wait below ends only on this attempt's dialog and
        // not on one left by an earlier call.
        ShadowDialog.reset();
        click(login, R.id.login_btn);
        waitFor(() -> dialogText() != null);
        return dialogText();
    }
}
