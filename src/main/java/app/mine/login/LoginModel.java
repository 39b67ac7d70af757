/*
 * Empty model for the login presenter; it holds no state and declares no requests.
 */
package app.mine.login;

import app.base.mvp.BaseModel;

public class LoginModel implements BaseModel {

    public LoginModel() {
    }
}
