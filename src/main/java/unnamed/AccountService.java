/*
 * Declares the account operations offered by the engine's account service. Because it extends
 * IInterface, an implementation exposes a binder. Every method that takes an IBinder response
 * returns void, so those calls give the caller nothing back directly. The other methods answer
 * directly with arrays, raw maps, int flags or booleans. Accounts are identified by Account values
 * throughout.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's account manager service, IMundoAccountManagerService.
 */
public interface AccountService extends IInterface {
    AuthenticatorDescription[] getAuthenticatorTypes();
    void clearPassword(Account account);
    void addAccount(IBinder response, String accountType, String authTokenType, String[] requiredFeatures, boolean expectActivityLaunch, Bundle optionsIn);
    boolean accountExists(Account account);
    /**
     * The raw HashMap carries no key or value types, so callers must cast what they read from it.
     */
    HashMap getAccountExtras(Account account);
    int getAccountFlags(Account account, String packageName);
    boolean addAccountExplicitly(Account account, String password, Bundle extras);
    void addAccountAsUser(IBinder response, String accountType, String authTokenType, String[] requiredFeatures, boolean expectActivityLaunch, Bundle optionsIn);
    String getUserData(Account account, String key);
    /**
     * The data to set arrives as both a Bundle and a raw Map.
     */
    boolean setAccountUserData(Account account, String key, Bundle initialData, Map map);
    HashMap getPackageAuthenticators(String packageName, String accountType);
    void confirmAccountAccess(IBinder response, Account account, Bundle optionsIn, boolean expectActivityLaunch);
    String getPreviousName(Account account, String packageName);
    void invalidateAuthToken(IBinder response, Account account);
    void setPassword(Account account, String packageName, String key);
    void setAccountVisibility(IBinder response, String packageName, boolean visible);
    void removeAccountsForPackage(IBinder response, String packageName, String[] accounts);
    /**
     * Takes a uid in addition to the package name.
     */
    Account[] getAccountsForPackage(String packageName, int uid);
    /**
     * setUserData is overloaded: this form takes a package name, two booleans and an options
     * Bundle, while the other form takes a single boolean. Which one runs depends on the argument
     * list.
     */
    void setUserData(IBinder response, Account account, String packageName, boolean value, boolean notifyOnFailure, Bundle options);
    void renameAccount(IBinder response, String accountName, String newName);
    void hasFeatures(IBinder response, Account account, String[] features);
    void renameAccountType(String oldType, String newType);
    void setUserData(IBinder response, Account account, boolean value);
    boolean removeAccount(Account account);
    void getAuthTokenAsync(IBinder response, Account account, String packageName);
    /**
     * Flags are plain ints, read and written per account and package.
     */
    boolean setAccountFlags(Account account, String packageName, int flags);
    void clearAuthToken(Account account, String packageName);
    void setAuthTokenLabel(Account account, String labelName, String label);
    void confirmCredentials(IBinder response, Account account, String packageName, boolean expectActivityLaunch, Bundle options);
    String getPassword(Account account);
    Account[] getAccounts(String accountType);
    Account[] getAccountsByType(String accountType, String packageName);
}
