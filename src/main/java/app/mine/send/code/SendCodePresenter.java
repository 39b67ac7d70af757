/*
 * Presenter for the SMS-code screen; createModel supplies a new SendCodeModelImpl as the model.
 */
package app.mine.send.code;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;

/**
 * 短信验证码页面Presenter
 */
public class SendCodePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return new SendCodeModelImpl();
    }
}
