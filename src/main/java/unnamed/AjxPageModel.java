package unnamed;

/** The presenter of an AJX page (com.valdevia.lifecycle.component.ComponentAjxPage). */
public class AjxPageModel {
}
