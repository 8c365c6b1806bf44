/*
 * Starts StandInPortal once on a free port with the test configuration and seed data, then checks
 * each portlet's HTML by substring. The home page is fetched once before any test changes data, so
 * the read-only tests share it whatever order they run in. Tests that empty a table first copy it
 * into Saved and put it back in finally. The configuration tests post forms that change the
 * in-memory preferences for the rest of the run.
 */
package MelmeZo.portlet;

import MelmeZo.standin.StandInPortal;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

import java.net.HttpURLConnection;
import java.net.URL;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each job through the stand-in portal, as the portal would run the bundle.
 */
public class PortletsTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		_port = StandInPortal.start(0, "src/test/resources/config", "src/test/resources/data.sql");
		_firstPage = _request("/", null);
	}

	@Test
	public void testFocusList() throws Exception {
		String list = "<ul class=\"focus-news\"><li>School built</li><li>Bridge opened</li><li>Port expanded</li></ul>";

		Assert.assertTrue(_firstPage.contains(list));

		// The HSQLDB statement copies EntrySort with its rows into Saved and then empties it. With
		// no saved order the list is expected in the reverse of the seeded order.
		_sql("create table Saved as (select * from EntrySort) with data", "delete from EntrySort");

		try {
			Assert.assertTrue(
				_request("/", null).contains(
					"<ul class=\"focus-news\"><li>Port expanded</li><li>Bridge opened</li><li>School built</li></ul>"));
		}
		finally {
			// Restores the rows even when the assertion fails, so later requests see the seeded
			// data again.
			_sql("insert into EntrySort select * from Saved", "drop table Saved");
		}
	}

	@Test
	public void testMainMenu() throws Exception {
		Assert.assertTrue(
			_firstPage.contains(
				"<div class=\"menu-main\"><ul><li><a target='_self' href='/home'>Home</a></li><li><a target='_self' " +
					"href='/news'>News</a><ul><li><a target='_blank' href='/news/world'>World</a></li><li><a " +
						"target='_self' href='/news/local'>Local</a></li></ul></li></ul></div>"));

		_sql("create table Saved as (select * from Menu) with data", "delete from Menu");

		try {
			Assert.assertTrue(_request("/", null).contains("<div class=\"menu-main\"><ul></ul></div>"));
		}
		finally {
			_sql("insert into Menu select * from Saved", "drop table Saved");
		}
	}

	@Test
	public void testRightBanner() {
		Assert.assertTrue(
			_firstPage.contains(
				"<div class=\"right-banner\"></div><div class=\"right-banner\"><p>Configured second banner</p></div>"));
	}

	@Test
	public void testRightBannerConfiguration() throws Exception {
		Assert.assertTrue(
			_request("/configure/rightBanner", "cmd=update&firstHTML=<b>1</b>&secondHTML=<i>2</i>").contains(
				"<div class=\"right-banner\"><b>1</b></div><div class=\"right-banner\"><i>2</i></div>"));
		// A post without cmd=update is expected to save nothing, so the first banner from the
		// previous post is still shown.
		Assert.assertTrue(
			_request("/configure/rightBanner", "firstHTML=unsaved").contains("<div class=\"right-banner\"><b>1</b>"));
		// Leaving secondHTML out of an update is expected to clear the second banner.
		Assert.assertTrue(
			_request("/configure/rightBanner", "cmd=update&firstHTML=3").contains(
				"<div class=\"right-banner\">3</div><div class=\"right-banner\"></div>"));
	}

	@Test
	public void testSlogan() {
		Assert.assertTrue(_firstPage.contains("<div class=\"slogan\"><em>Serving the people</em></div>"));
	}

	@Test
	public void testSloganConfiguration() throws Exception {
		Assert.assertTrue(
			_request("/configure/slogan", "cmd=update&WebId=SLOGAN-2").contains(
				"<div class=\"slogan\"><em>A greener province</em></div>"));
		// An empty WebId is expected to give an empty slogan.
		Assert.assertTrue(_request("/configure/slogan", "cmd=update&WebId=").contains("<div class=\"slogan\"></div>"));
	}

	@Test
	public void testVideo() throws Exception {
		Assert.assertTrue(_firstPage.contains("<div class=\"video-home\"><h3>Video</h3></div>"));
		// The friendly URL /-/view/CLIP-1 is expected to render the video of article CLIP-1.
		Assert.assertTrue(
			_request("/-/view/CLIP-1", null).contains(
				"<div class=\"video-view\"><video src=\"/clips/harbour.mp4\"></video></div>"));
	}

	// Posts the form, if any, then returns the page without line breaks and indentation.
	private static String _request(String path, String form) throws Exception {
		HttpURLConnection httpURLConnection = (HttpURLConnection)new URL("http://localhost:" + _port + path).openConnection();

		if (form != null) {
			httpURLConnection.setDoOutput(true);
			httpURLConnection.getOutputStream().write(form.getBytes("UTF-8"));
		}

		// After a configuration post the portal answers with a redirect to "/". HttpURLConnection
		// follows it with a GET, so the rendered home page is returned. The regex drops each line
		// break together with the whitespace around it, so expected strings can be written as one
		// line.
		return new String(httpURLConnection.getInputStream().readAllBytes(), "UTF-8").replaceAll("\\s*\n\\s*", "");
	}

	private static void _sql(String... statements) throws Exception {
		try (Connection con = DataAccess.getConnection()) {
			for (String statement : statements) {
				// Runs the statements in order on one connection.
				con.createStatement().execute(statement);
			}
		}
	}

	private static String _firstPage;
	private static int _port;

}
