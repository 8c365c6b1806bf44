/*
 * Builds the main menu as nested HTML lists from the sorted menu records and gives it to the view
 * page as the request attribute strMenuMain. doView calls CreateMenu, which writes the top-level
 * items and calls CreateChildMenu for each one. CreateChildMenu then recurses down the parent ids,
 * and each call loads the full sorted list again.
 */
package MelmeZo.portlet;

import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.sblportal.model.Menu;
import com.sblportal.service.MenuLocalServiceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;

@Component(
	    immediate = true,
	    property = {
	        "com.liferay.portlet.display-category=category.BRVTgov",
	        "com.liferay.portlet.instanceable=false",
	        "javax.portlet.display-name=MenuMainPortlet",
	        "javax.portlet.init-param.template-path=/",
	        "javax.portlet.init-param.view-template=/MenuMainPortlet/view.jsp",
	        "javax.portlet.name=MenuMainPortlet",
	        "javax.portlet.resource-bundle=content.Language",
	        "javax.portlet.security-role-ref=power-user,user"
	    },
	   
	    service = Portlet.class
	)

public class MenuMainPortlet extends MVCPortlet {
	// Runs on every render, so the menu is rebuilt from the service each time the portlet is
	// shown.
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
		String strMenuMain = CreateMenu();
		renderRequest.setAttribute("strMenuMain", strMenuMain);
		
		// The attribute has to be set before this call, because the parent renders view.jsp, which
		// reads it.
		super.doView(renderRequest, renderResponse);
	}
	
	// Returns a nested list of the items whose parent is parentId, recursing into each child. The
	// caller opens the li and this method closes it in both branches. An exception is passed on to
	// the caller.
	public String CreateChildMenu(Long parentId) throws PortletException {
		String strChild = "";
		// These three lists are filled together, so index i refers to the same child menu in each
		// of them.
		List<Menu> listChildMenu = new ArrayList<Menu>();
		List<String> idChildMenu = new ArrayList<String>();
		List<String> nameChildMenu = new ArrayList<String>();
		try {
			List<Menu> listMenu = MenuLocalServiceUtil.getListSorted();
			for (Menu menu : listMenu) {
				if (menu.getParentID() == parentId) {
					String menuId = String.valueOf(menu.getId());
					idChildMenu.add(menuId);
					nameChildMenu.add(menu.getTitle());
					listChildMenu.add(menu);
				}
			}
			if (idChildMenu.size() > 0) {
				strChild = strChild + "<ul>";
				for (int i=0; i<idChildMenu.size(); i++) {					
					strChild = strChild + "<li>";
					strChild = strChild + "<a target='"+listChildMenu.get(i).getTarget()+"' href='"+listChildMenu.get(i).getLink()+"'>"+ nameChildMenu.get(i) + "</a>";
					// The li opened just above is closed inside this recursive call, whether or
					// not the child has children of its own.
					strChild = strChild + CreateChildMenu(Long.valueOf(idChildMenu.get(i)));
				}
				strChild = strChild + "</ul>";
				strChild = strChild + "</li>";
			} else {
				strChild = strChild + "</li>";
			}
			
			return strChild;
		} catch (Exception ex) {
			throw new PortletException(ex);
		}
	}
	
	// Example: with A (id 1, parent 0) and B (id 2, parent 1), the result is
	// <ul><li>A<ul><li>B</li></ul></li></ul>, with each item wrapped in its link.
	public String CreateMenu() throws PortletException {
		String strMenuMain = "";
		
		try {
			List<Menu> listMenu = MenuLocalServiceUtil.getListSorted();				
			strMenuMain = strMenuMain + "<ul>";
			for (Menu menu : listMenu) {
				// Only items with parent 0 start at this level; deeper items are reached through
				// CreateChildMenu.
				if (menu.getParentID() == 0) {
					strMenuMain = strMenuMain + "<li>";
					strMenuMain = strMenuMain + "<a target='"+menu.getTarget()+"' href='"+menu.getLink()+"'>"+ menu.getTitle() + "</a>";
					strMenuMain = strMenuMain + CreateChildMenu(menu.getId());	
				}
			}
			strMenuMain = strMenuMain + "</ul>";	
			return strMenuMain;
		} catch (Exception ex) {
			// Any exception fails the render instead of showing a menu.
			throw new PortletException(ex);
		}		
	}
	
	
}
