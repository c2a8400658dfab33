/*
 * Holds the current user in one shared instance and calls every registered listener whenever that
 * user is replaced. setUserInfo and exitLogin both set the user and then notify, and isLogin only
 * checks whether a user is held, so login state lives in memory here.
 */
package com.valsarex.app.mall.manager;

import com.valsarex.app.mall.entity.user.UserInfoEntity;

import java.util.HashSet;

public class UserManager {
    private static UserManager manager;

    public static UserManager getInstance(){
        if(manager == null)
            manager = new UserManager();
        return manager;
    }

    /**
     * A set, so registering the same listener twice still gives it one callback per change.
     */
    private HashSet<UserChangeListener> hashSet = new HashSet<>();
    private UserInfoEntity mUser;

    /**
     * Passing null has the same effect as exitLogin: isLogin turns false and listeners are
     * notified.
     */
    public void setUserInfo(UserInfoEntity user){
        this.mUser = user;
        notifyUserChange();
    }

    public UserInfoEntity getUserInfo(){
        return mUser;
    }

    /**是否登录*/
    public boolean isLogin(){
        return mUser != null;
    }

    public void exitLogin(){
        mUser = null;
        notifyUserChange();
    }


    public void register(UserChangeListener l){
        hashSet.add(l);
    }

    public void unRegister(UserChangeListener l){
        hashSet.remove(l);
    }

    /**
     * Listeners run synchronously in hash set order, which need not match the order they
     * registered in.
     */
    public void notifyUserChange() {
        for (UserChangeListener l : hashSet){
            l.userChange();
        }
    }

    public interface UserChangeListener{
        void userChange();
    }
}
