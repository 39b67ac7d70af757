package app.mine.logout;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;

public class LogoutCodePresenter extends BasePresenter {

    public LogoutCodePresenter() {}

    /**
     * Returns a new LogoutCodeModelImpl on each call.
     */
    @Override
    public BaseModel createModel() {
        return new LogoutCodeModelImpl();
    }
}
