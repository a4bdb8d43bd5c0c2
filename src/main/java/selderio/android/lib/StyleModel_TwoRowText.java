/*
 * A style model that adds nothing to the four inherited padding values.
 */
package selderio.android.lib;

public class StyleModel_TwoRowText extends BaseStyleModel {
}
