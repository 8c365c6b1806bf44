/**
 * Stand-in for Liferay Portal 7.4, the host that loads this bundle and that cannot be had here. It
 * sets up what the portal sets up, activates the bundle's components from their OSGI-INF
 * descriptors with their properties and the configuration <config folder>/<pid>.cfg, and serves
 * them on localhost through embedded Tomcat: GET / renders every portlet, GET /-/<mapping>/<path>
 * the portlet of that friendly URL mapper, and POST /configure/<portlet name> runs that portlet's
 * ConfigurationAction. Preferences are held in memory, and only what the bundle calls is answered.
 */

package MelmeZo.standin;

import com.liferay.exportimport.kernel.staging.permission.StagingPermission;
import com.liferay.journal.exception.NoSuchArticleException;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.model.JournalArticleDisplay;
import com.liferay.journal.service.JournalArticleLocalService;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.PortletApp;
import com.liferay.portal.kernel.module.util.SystemBundleProvider;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.FriendlyURLMapper;
import com.liferay.portal.kernel.portlet.FriendlyURLMapperThreadLocal;
import com.liferay.portal.kernel.portlet.LiferayActionRequest;
import com.liferay.portal.kernel.portlet.LiferayActionResponse;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.portlet.LiferayRenderRequest;
import com.liferay.portal.kernel.portlet.LiferayRenderResponse;
import com.liferay.portal.kernel.portlet.Router;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletLocalService;
import com.liferay.portal.kernel.service.PortletLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletPreferencesLocalService;
import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.settings.PortletPreferencesSettings;
import com.liferay.portal.kernel.settings.Settings;
import com.liferay.portal.kernel.settings.SettingsDescriptor;
import com.liferay.portal.kernel.settings.SettingsLocatorHelper;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.InfrastructureUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.PrefsProps;
import com.liferay.portal.kernel.util.PrefsPropsUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portlet.RouterImpl;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.net.URL;

import java.nio.charset.StandardCharsets;

import java.nio.file.Files;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.portlet.Portlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.WindowState;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.felix.framework.Felix;
import org.apache.tomcat.util.scan.StandardJarScanner;

import org.hsqldb.jdbc.JDBCDataSource;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInPortal extends HttpServlet implements SystemBundleProvider {

	public static final long COMPANY_ID = 20097;

	public static final long GROUP_ID = 175039;

	// Arguments: the data SQL file and the configuration folder; system property port (8080).
	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("port", 8080), args[1], args[0]);
	}

	// Answers the called methods of an interface; the others return null, false or 0.
	public static <T> T proxy(Class<T> clazz, Answer answer) {
		return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : method.invoke(answer, args);
			}

			Object value = answer.answer(method.getName(), (args == null) ? new Object[0] : args);
			Class<?> type = method.getReturnType();

			if ((value == null) && type.isPrimitive() && (type != void.class)) {
				return Array.get(Array.newInstance(type, 1), 0);
			}

			return value;
		}));
	}

	// Starts the portal on the port (0 for a free one) and returns the port it listens on.
	public static int start(int port, String configDir, String... dataFiles) throws Exception {
		_setUpPortal();

		_runSql(StandInPortal.class.getResource("/META-INF/sql/tables.sql"));
		_runSql(StandInPortal.class.getResource("/META-INF/sql/portal-tables.sql"));

		for (String dataFile : dataFiles) {
			_runSql(new File(dataFile).toURI().toURL());
		}

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		for (File file : new File(_BUNDLE_DIR, "OSGI-INF").listFiles()) {
			Element element = documentBuilder.parse(file).getDocumentElement();
			Properties properties = new Properties();
			NodeList nodeList = element.getElementsByTagName("property");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Element property = (Element)nodeList.item(i);

				properties.put(property.getAttribute("name"), property.getAttribute("value"));
			}

			String pid = element.getAttribute("configuration-pid");
			File configFile = new File(configDir, (pid.isEmpty() ? element.getAttribute("name") : pid) + ".cfg");

			if (configFile.exists()) {
				try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
					properties.load(reader);
				}
			}

			Element implementation = (Element)element.getElementsByTagName("implementation").item(0);
			Class<?> clazz = Class.forName(implementation.getAttribute("class"));
			Object component = clazz.getConstructor().newInstance();

			if (element.hasAttribute("activate")) {
				// Only an activate method taking a Map is looked up here, and no deactivate method
				// is ever called. Declarative Services also accepts other activate signatures.
				Method method = clazz.getDeclaredMethod(element.getAttribute("activate"), Map.class);

				method.setAccessible(true);
				method.invoke(component, properties);
			}

			String portletName = properties.getProperty("javax.portlet.name");

			// A configuration action is a portlet class too.
			if (component instanceof ConfigurationAction) {
				_configurationActions.put(portletName, (ConfigurationAction)component);
			}
			else if (component instanceof FriendlyURLMapper) {
				_friendlyURLMappers.put((FriendlyURLMapper)component, properties);
			}
			else {
				_portlets.put(portletName, (Portlet)component);
				_properties.put(portletName, properties);
			}
		}

		for (Map.Entry<FriendlyURLMapper, Properties> entry : _friendlyURLMappers.entrySet()) {
			FriendlyURLMapper friendlyURLMapper = entry.getKey();
			String portletName = entry.getValue().getProperty("javax.portlet.name");

			friendlyURLMapper.setPortletId(portletName);
			friendlyURLMapper.setPortletInstanceable(
				GetterUtil.getBoolean(_properties.get(portletName).get("com.liferay.portlet.instanceable")));

			Router router = new RouterImpl();
			NodeList nodeList = documentBuilder.parse(
				StandInPortal.class.getResourceAsStream("/" + entry.getValue().getProperty("com.liferay.portlet.friendly-url-routes"))
			).getElementsByTagName("pattern");

			for (int i = 0; i < nodeList.getLength(); i++) {
				router.addRoute(nodeList.item(i).getTextContent());
			}

			friendlyURLMapper.setRouter(router);
		}

		Tomcat tomcat = new Tomcat();

		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		tomcat.setPort(port);

		Context context = tomcat.addWebapp("", new File(_BUNDLE_DIR, "META-INF/resources").getAbsolutePath());

		((StandardJarScanner)context.getJarScanner()).setScanClassPath(false);
		Tomcat.addServlet(context, "portal", new StandInPortal()).setLoadOnStartup(1);
		tomcat.getConnector();
		tomcat.start();

		// Mapped after the start, so that the default servlet does not take "/".
		context.addServletMappingDecoded("/", "portal");

		return tomcat.getConnector().getLocalPort();
	}

	public interface Answer {

		public Object answer(String name, Object[] args) throws Exception;

	}

	// The HTTP request as a portlet sees it, with the portlet's own parameters.
	public static class PortletRequest extends HttpServletRequestWrapper {

		public PortletRequest(HttpServletRequest httpServletRequest, Map<String, String[]> parameters) {
			super(httpServletRequest);

			_parameters = parameters;
		}

		@Override
		public String getParameter(String name) {
			String[] values = _parameters.get(name);

			return (values == null) ? null : values[0];
		}

		@Override
		public Map<String, String[]> getParameterMap() {
			return _parameters;
		}

		private final Map<String, String[]> _parameters;

	}

	@Override
	public Bundle getSystemBundle() {
		return _felix;
	}

	@Override
	public void init() throws ServletException {
		PortletContext portletContext = proxy(PortletContext.class, (name, args) -> switch (name) {
			case "getPortletContextName" -> "MelmeZo-portlet";
			case "getRequestDispatcher" -> proxy(PortletRequestDispatcher.class, (name2, args2) -> {
				getServletContext().getRequestDispatcher((String)args[0]).include(
					((LiferayPortletRequest)args2[0]).getHttpServletRequest(),
					((LiferayPortletResponse)args2[1]).getHttpServletResponse());

				return null;
			});
			case "getResourcePaths" -> getServletContext().getResourcePaths((String)args[0]);
			default -> null;
		});

		for (Map.Entry<String, Portlet> entry : _portlets.entrySet()) {
			String portletName = entry.getKey();

			PortletConfig portletConfig = proxy(LiferayPortletConfig.class, (name, args) -> switch (name) {
				case "getInitParameter" -> _properties.get(portletName).getProperty("javax.portlet.init-param." + args[0]);
				case "getPortletContext" -> portletContext;
				case "getPortletId", "getPortletName" -> portletName;
				case "getResourceBundle" -> ResourceBundle.getBundle("content.Language");
				default -> _site(name, args);
			});

			_portletConfigs.put(portletName, portletConfig);

			try {
				entry.getValue().init(portletConfig);
			}
			catch (Exception exception) {
				throw new ServletException(exception);
			}
		}
	}

	@Override
	public int order() {
		return 1;
	}

	@Override
	protected void service(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
		throws IOException, ServletException {

		httpServletRequest.setCharacterEncoding("UTF-8");
		httpServletResponse.setContentType("text/html;charset=UTF-8");

		ThemeDisplay themeDisplay = new ThemeDisplay();
		String uri = httpServletRequest.getRequestURI();
		Map<String, String[]> parameters = new HashMap<>(httpServletRequest.getParameterMap());

		try {
			themeDisplay.setCompany(proxy(Company.class, StandInPortal::_site));
			themeDisplay.setLanguageId("en_US");
			themeDisplay.setLayout(proxy(Layout.class, StandInPortal::_site));
			themeDisplay.setPermissionChecker(proxy(PermissionChecker.class, StandInPortal::_site));
			themeDisplay.setScopeGroupId(GROUP_ID);

			httpServletRequest.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);

			if (uri.startsWith("/configure/") && httpServletRequest.getMethod().equals("POST")) {
				String portletName = uri.substring(11);

				parameters.putIfAbsent("portletResource", new String[] {portletName});

				_configurationActions.get(portletName).processAction(
					_portletConfigs.get(portletName),
					proxy(LiferayActionRequest.class, _answer(portletName, new PortletRequest(httpServletRequest, parameters))),
					proxy(LiferayActionResponse.class, _answer(portletName, httpServletResponse)));

				httpServletResponse.sendRedirect("/");

				return;
			}

			if (uri.equals("/")) {
				for (String portletName : _portlets.keySet()) {
					httpServletResponse.getWriter().println(
						"<h2>" + ResourceBundle.getBundle("content.Language").getString("javax.portlet.title." + portletName) +
							"</h2>");

					_render(portletName, parameters, httpServletRequest, httpServletResponse);
				}

				return;
			}

			for (FriendlyURLMapper friendlyURLMapper : _friendlyURLMappers.keySet()) {
				if (uri.startsWith("/-/" + friendlyURLMapper.getMapping() + "/")) {
					Map<String, String[]> routeParameters = new HashMap<>();
					String namespace = "_" + friendlyURLMapper.getPortletId() + "_";

					FriendlyURLMapperThreadLocal.setPRPIdentifiers(new HashMap<>());
					friendlyURLMapper.populateParams(uri.substring(2), routeParameters, new HashMap<>());
					routeParameters.forEach((key, value) -> parameters.put(key.replace(namespace, ""), value));

					_render(friendlyURLMapper.getPortletId(), parameters, httpServletRequest, httpServletResponse);

					return;
				}
			}

			httpServletResponse.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		catch (Exception exception) {
			throw new ServletException(exception);
		}
	}

	// A portlet request or response: the portlet's own calls, then the servlet object behind it.
	private static Answer _answer(String portletName, Object target) {
		return (name, args) -> switch (name) {
			case "getHttpServletRequest", "getHttpServletResponse" -> target;
			case "getNamespace" -> "_" + portletName + "_";
			// Every portlet sees VIEW mode and NORMAL window state here, whatever the request
			// asks. The portal reports the mode and window state of the current request.
			case "getPortletMode" -> PortletMode.VIEW;
			case "getPortletName" -> portletName;
			case "getPreferences" -> _getPreferences(portletName);
			case "getWindowState" -> WindowState.NORMAL;
			default -> {
				for (Method method : target.getClass().getMethods()) {
					if (method.getName().equals(name) && (method.getParameterCount() == args.length)) {
						yield method.invoke(target, args);
					}
				}

				yield null;
			}
		};
	}

	// The latest version of a web content in the stand-in JournalArticle table.
	private static Object _getArticle(Class<?> clazz, String where, Object... params) throws Exception {
		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement(
				"select * from JournalArticle where " + where + " order by version desc")) {

			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}

			ResultSet rs = ps.executeQuery();

			if (!rs.next()) {
				throw new NoSuchArticleException(where);
			}

			Map<String, Object> row = new HashMap<>();

			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
			}

			return proxy(clazz, (name, args) -> row.get(name.substring(3).toLowerCase()));
		}
	}

	// The stored preferences of a portlet or company, which only store() changes.
	private static PortletPreferences _getPreferences(String key) {
		Map<String, String[]> storedValues = _preferences.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
		Map<String, String[]> values = new HashMap<>(storedValues);

		// These preferences live only in memory here, not in the portal's database. setValue,
		// setValues and reset never check for read-only entries, and store runs no validator,
		// whereas in the Portlet API they can throw ReadOnlyException and ValidatorException.
		return proxy(PortletPreferences.class, (name, args) -> switch (name) {
			case "getMap" -> values;
			case "getNames" -> Collections.enumeration(values.keySet());
			case "getValue" -> values.containsKey(args[0]) ? values.get(args[0])[0] : args[1];
			case "getValues" -> values.getOrDefault(args[0], (String[])args[1]);
			case "reset" -> values.remove(args[0]);
			case "setValue" -> values.put((String)args[0], new String[] {(String)args[1]});
			case "setValues" -> values.put((String)args[0], (String[])args[1]);
			case "store" -> {
				storedValues.clear();
				storedValues.putAll(values);

				yield null;
			}
			default -> null;
		});
	}

	private static void _render(
			String portletName, Map<String, String[]> parameters, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)
		throws Exception {

		_portlets.get(portletName).render(
			proxy(LiferayRenderRequest.class, _answer(portletName, new PortletRequest(httpServletRequest, parameters))),
			proxy(LiferayRenderResponse.class, _answer(portletName, httpServletResponse)));
	}

	private static void _runSql(URL url) throws Exception {
		String sql = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);

		try (Connection con = DataAccess.getConnection()) {
			for (String statement : sql.replaceAll("--.*", "").split(";")) {
				if (!statement.isBlank()) {
					con.createStatement().execute(statement);
				}
			}
		}
	}

	private static void _setUpPortal() throws Exception {
		_felix = new Felix(
			Map.of(
				Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
				"felix.service.urlhandlers", "false"));

		_felix.start();

		BundleContext bundleContext = _felix.getBundleContext();

		bundleContext.registerService(SettingsLocatorHelper.class, proxy(SettingsLocatorHelper.class, StandInPortal::_site), null);
		bundleContext.registerService(StagingPermission.class, proxy(StagingPermission.class, StandInPortal::_site), null);

		JDBCDataSource dataSource = new JDBCDataSource();

		dataSource.setUrl("jdbc:hsqldb:mem:portal");
		dataSource.setUser("SA");

		InfrastructureUtil.setDataSource(dataSource);

		GroupLocalServiceUtil.setService(proxy(GroupLocalService.class, StandInPortal::_site));
		JournalArticleLocalServiceUtil.setService(proxy(JournalArticleLocalService.class, StandInPortal::_site));
		PortletLocalServiceUtil.setService(proxy(PortletLocalService.class, StandInPortal::_site));
		PortletPreferencesLocalServiceUtil.setService(proxy(PortletPreferencesLocalService.class, StandInPortal::_site));

		new PortalUtil().setPortal(proxy(Portal.class, (name, args) -> switch (name) {
			case "getHttpServletRequest" -> ((LiferayPortletRequest)args[0]).getHttpServletRequest();
			case "getLiferayPortletRequest", "getOriginalServletRequest" -> args[0];
			case "getPortletId" -> ((LiferayPortletRequest)args[0]).getPortletName();
			case "getPortletNamespace" -> "_" + args[0] + "_";
			default -> null;
		}));
		new PrefsPropsUtil().setPrefsProps(proxy(PrefsProps.class, StandInPortal::_site));

		PropsUtil.setProps(proxy(Props.class, StandInPortal::_site));
	}

	// The portal's services and models for its one site: the site's company, group and page, whose
	// user is the site's administrator (the sign-in stand-in), with no staging, and the web content
	// of the stand-in JournalArticle table.
	private static Object _site(String name, Object[] args) throws Exception {
		return switch (name) {
			case "fetchGroup", "getGroup" -> proxy(Group.class, StandInPortal::_site);
			case "getAllKeys", "getMultiValuedKeys" -> new HashSet<>();
			// Here the display's getters return the stored columns of the highest version as they
			// are, and the other arguments, such as language and view mode, are ignored. The
			// journal service renders the article's content through its template.
			case "getArticleDisplay" -> _getArticle(
				JournalArticleDisplay.class, "groupId = ? and articleId = ?", args[0], args[1]);
			case "getCompanyId" -> COMPANY_ID;
			case "getGroupId" -> GROUP_ID;
			case "getLatestArticle" -> _getArticle(JournalArticle.class, "resourcePrimKey = ?", args[0]);
			case "getPermissionChecksMap" -> new HashMap<>();
			case "getPortletApp" -> proxy(PortletApp.class, StandInPortal::_site);
			case "getPortletById" -> proxy(
				com.liferay.portal.kernel.model.Portlet.class,
				(name2, args2) -> name2.equals("getPortletId") ? args[1] : null);
			case "getPortletInstanceSettings" -> new PortletPreferencesSettings(
				_getPreferences((String)args[2]), (Settings)args[4]);
			// Any getPreferences call, whatever its arguments, gets the one company's in-memory
			// preferences here. The portal looks them up by the owner and portlet it is given.
			case "getPreferences" -> _getPreferences(String.valueOf(COMPANY_ID));
			case "getProperties" -> new Properties();
			case "getSettingsDescriptor" -> proxy(SettingsDescriptor.class, StandInPortal::_site);
			// Every permission, administrator and update check answers true here. The portal's
			// permission checker decides by the user's roles and permissions.
			case "hasPermission", "isGroupAdmin", "isLayoutUpdateable", "isWARFile" -> true;
			default -> null;
		};
	}

	private static final String _BUNDLE_DIR = "target/classes";

	private static final Map<String, ConfigurationAction> _configurationActions = new HashMap<>();
	private static Felix _felix;
	private static final Map<FriendlyURLMapper, Properties> _friendlyURLMappers = new HashMap<>();
	private static final Map<String, PortletConfig> _portletConfigs = new HashMap<>();
	private static final Map<String, Portlet> _portlets = new TreeMap<>();
	private static final Map<String, Map<String, String[]>> _preferences = new ConcurrentHashMap<>();
	private static final Map<String, Properties> _properties = new HashMap<>();

}
