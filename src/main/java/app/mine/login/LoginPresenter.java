/*
 * Login presenter whose createModel gives the base presenter a new, stateless LoginModel.
 */
package app.mine.login;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return new LoginModel();
    }
}
