package com.dorraria.r2customer_escort.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.MyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void storesTheLoginRowAndUpdatesItInPlace() {
        MyUserInfo user = new MyUserInfo();
        user.setPhonenumber("13800000001");
        user.setToken("t1");
        LoginManager.saveOrUpdate(user);
        assertTrue(LoginManager.isExists());

        user.setToken("t2");
        LoginManager.modifyUserInfo(user);
        MyUserInfo stored = new LoginDBManager(BaseApplication.getInstance()).getUserInfo();
        assertEquals("13800000001", stored.getPhonenumber());
        assertEquals("t2", stored.getToken());
    }
}
