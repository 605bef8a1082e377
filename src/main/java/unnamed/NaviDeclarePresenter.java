/*
 * Presenter bound to a NaviDeclarePage, adding nothing beyond what BasePresenter provides.
 */
package unnamed;

import com.valdevia.business.sctx.NaviDeclarePage;

public class NaviDeclarePresenter extends BasePresenter<NaviDeclarePage> {

    public NaviDeclarePresenter(NaviDeclarePage page) {
        super(page);
    }
}
