/*
 * Declares the optional firstHTML and secondHTML settings shared by the right banner portlet and
 * its configuration action.
 */
package MelmeZo.portlet;

import aQute.bnd.annotation.metatype.Meta;

@Meta.OCD(id = "MelmeZo.portlet.rightBannerConfiguration")
public interface rightBannerConfiguration{
	@Meta.AD(required = false)
	public String firstHTML();

	@Meta.AD(required = false)
	public String secondHTML();
}
