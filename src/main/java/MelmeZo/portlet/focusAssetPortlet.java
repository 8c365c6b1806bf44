package MelmeZo.portlet;

import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.model.JournalArticleDisplay;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.kernel.workflow.WorkflowConstants;
import com.sblportal.model.EntrySort;
import com.sblportal.service.EntrySortLocalServiceUtil;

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
	        "com.liferay.portlet.instanceable=true",
	        "javax.portlet.init-param.template-path=/",
	        "javax.portlet.init-param.view-template=/focus-asset-portlet/view.jsp",
	        "javax.portlet.name=focusAsset",
	        "javax.portlet.resource-bundle=content.Language",
	        "javax.portlet.security-role-ref=power-user,user"
	    },
	   
	    service = Portlet.class
	)
public class focusAssetPortlet extends MVCPortlet {
	public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException { 
		List<JournalArticleDisplay> listDisplayJournalNews = new ArrayList<JournalArticleDisplay>();
		try {
			// The group and category ids are fixed here, so every instance shows the same list.
			int groupId = 175039;
			int newsCategoryId = 303614;
			listDisplayJournalNews = getDisplayJournal(groupId, newsCategoryId, renderRequest);
			renderRequest.setAttribute("listDisplayJournalNews", listDisplayJournalNews);						
		} catch(Exception e) {
			throw new PortletException(e);
		}
		
		super.doView(renderRequest, renderResponse);
	}
	
	// Returns articles in the order stored in EntrySort for the category, or in the order
	// getAllEntry gives when no sort rows exist. A failure anywhere is thrown on to the caller.
	public static List<JournalArticleDisplay> getDisplayJournal(int groupId, int categoryId, RenderRequest renderRequest) throws Exception {
		//List hệ thống sắp xếp toàn bộ bài viết của 1 title
		List<EntrySort> listAllEntry = null;
		//List chứa toàn bộ latest Article của bảng hệ thống EntrySort
		List<JournalArticle> listJournalArticle = new ArrayList<JournalArticle>();
		//List câch bài viết sẽ show ra
		List<JournalArticleDisplay> listDisplayJournal = new ArrayList<JournalArticleDisplay>();
		//Lấy ThemeDisplay của trang portal
		ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
		//Lấy dữ liệu article được sắp xếp trong bảng hệ thống
		List<EntrySort> listSortEntry = EntrySortLocalServiceUtil.getSortedEntry(categoryId);
		// Joins the class PKs with commas, so 11, 12 and 13 become "11,12,13,". The trailing
		// comma is cut off below.
		String sortOrder = "";
		for (EntrySort entrySort : listSortEntry) {
			sortOrder = sortOrder + entrySort.getClassPK() + ",";
			
		}
		//Kiểm tra xem bảng hệ thống có dữ liệu của titile này không?
		if (Validator.isNotNull(sortOrder)) {
			sortOrder = sortOrder.substring(0, sortOrder.lastIndexOf(","));
			listAllEntry = EntrySortLocalServiceUtil.getAllEntrySort(sortOrder, categoryId);	
		} else {
			//Nếu không có dữ liệu thì gọi đến bảng hệ thống
			listAllEntry = EntrySortLocalServiceUtil.getAllEntry(categoryId);
		}
		//Đổ toán bộ dữ liệu vào list
		for (EntrySort entrySort : listAllEntry) {
			// This is one lookup per entry.
			JournalArticle journal = JournalArticleLocalServiceUtil.getLatestArticle(entrySort.getClassPK());
			int journalArticleStatus = journal.getStatus();
			String journalArticleId = journal.getArticleId();
			//Bỏ qua bài viết có articleId chứa "/" hoặc đã hết hạn (STATUS_EXPIRED)
			if (!journalArticleId.contains("/") && journalArticleStatus != WorkflowConstants.STATUS_EXPIRED) {
				listJournalArticle.add(journal);
			}
		}
		//Từ bài viết trong mảng ArrayList listJournalArticle lấy chi tiết bài viết 
		for (JournalArticle journal : listJournalArticle) {
			
			// themeDisplay must be in the request, or the first call throws. The template key is
			// empty and the language is the theme's language.
			JournalArticleDisplay displayJournal = JournalArticleLocalServiceUtil.getArticleDisplay(groupId, journal.getArticleId(), "", themeDisplay.getLanguageId(), themeDisplay);
			listDisplayJournal.add(displayJournal);
		}
		return listDisplayJournal;
	}

}
