/*
 * Robolectric tests of the saved-account store UserLoginDao and of AgentNameStore. setUp nulls the
 * static instance field of both singletons through reflection, so each test builds them from its
 * own application context.
 */
package com.game.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.db.dao.AgentNameStore;
import com.game.sdk.db.dao.UserLoginDao;
import com.game.sdk.domain.SavedAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// both stores are singletons holding the previous test's context
		for (Class<?> c : new Class<?>[] {UserLoginDao.class, AgentNameStore.class}) {
			// Both classes must name the field instance; otherwise getDeclaredField throws
			// NoSuchFieldException and every test fails in setup.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void keepsAccountsNewestFirstOnePerName() {
		UserLoginDao dao = UserLoginDao.getInstance(ctx);
		dao.saveUser("alice", "pw1");
		dao.saveUser("bob", "pw2");
		// Saving alice again replaces her row and makes it the newest, so the list reads alice
		// with pw3, then bob.
		dao.saveUser("alice", "pw3");
		List<SavedAccount> users = dao.getAllUsers();
		assertEquals(2, users.size());
		assertEquals("alice", users.get(0).username);
		assertEquals("pw3", users.get(0).password);
		assertEquals("bob", users.get(1).username);
		assertTrue(dao.hasUser("bob"));
		assertEquals("pw2", dao.getPassword("bob"));
		assertEquals("alice", dao.getLastUser().username);

		dao.deleteUser("alice");
		assertFalse(dao.hasUser("alice"));
		// A deleted user gives an empty password, not null, and the last user falls back to bob.
		assertEquals("", dao.getPassword("alice"));
		assertEquals("bob", dao.getLastUser().username);
	}

	@Test
	public void savedAccountIsNotPlainText() {
		UserLoginDao.getInstance(ctx).saveUser("alice", "secret");
		SQLiteDatabase db = new DBHelper(ctx, null, 2).getReadableDatabase();
		Cursor c = db.rawQuery("select username, password from userlogin", null);
		assertTrue(c.moveToNext());
		// Checks that neither stored column contains the plain name or the plain password.
		assertFalse(c.getString(0).contains("alice"));
		assertFalse(c.getString(1).contains("secret"));
		c.close();
		db.close();
	}

	@Test
	public void loginFlagIsKeptPerPackage() {
		// An unset flag reads 0, and different packages do not share a flag.
		assertEquals(0, UserLoginDao.getLoginFlag(ctx, "game.a"));
		UserLoginDao.setLoginFlag(ctx, "game.a", 1);
		assertEquals(1, UserLoginDao.getLoginFlag(ctx, "game.a"));
		assertEquals(0, UserLoginDao.getLoginFlag(ctx, "game.b"));
	}

	@Test
	public void agentNameIsKeptAndAnEmptyOneIsNotStored() {
		AgentNameStore store = AgentNameStore.getInstance(ctx);
		assertEquals("", store.getAgentName());
		store.setAgentName("agent7");
		// The empty name is ignored, so the earlier agent7 survives.
		store.setAgentName("");
		assertEquals("agent7", store.getAgentName());
	}
}
