/*
 * Presenter for the phone-change screen; createModel supplies a new ModifyPhoneModelImpl as the
 * model.
 */
package app.mine.modify.phone;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;

/**
 * 修改手机号码Presenter
 */
public class ModifyPhonePresenter extends BasePresenter{
    @Override
    public BaseModel createModel() {
        return new ModifyPhoneModelImpl();
    }
}
