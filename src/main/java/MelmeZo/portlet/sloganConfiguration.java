/*
 * Declares the optional WebId setting used by the slogan portlet and its configuration action.
 */
package MelmeZo.portlet;

import aQute.bnd.annotation.metatype.Meta;

@Meta.OCD(id = "MelmeZo.portlet.sloganConfiguration")
public interface sloganConfiguration{
	@Meta.AD(required = false)
	public String WebId();
}
