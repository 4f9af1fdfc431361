/*
 * Forwards account-management calls to a remote Binder object. Each method writes the interface
 * token "IMundoAccountManagerService" into a pooled request Parcel, then its arguments in a fixed
 * order. It makes a blocking transact with its own transaction code, checks the reply for a remote
 * exception and, where it returns something, reads the result back. The binder given to the
 * constructor is the only state, and every call shares it. Account and Bundle arguments go through
 * AccountParcels helpers, and any failure leaves through rethrow without being wrapped.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements AccountService by marshalling each call onto remote. Every method sends a different
 * transaction code, so the code alone tells the receiver which layout to read. Each call obtains
 * its own pair of parcels, so calls on one proxy share nothing but the binder.
 */
public final class AccountManagerProxy implements AccountService {
	/**
	 * Set once by the constructor; every transact in this class and asBinder use this same object.
	 */
	public final IBinder remote;
	/**
	 * Code 3 with no arguments after the token. createTypedArray reads a length and then each
	 * element through AuthenticatorDescription.CREATOR, and returns null rather than an empty
	 * array when the length is -1.
	 */
	@Override
	public final AuthenticatorDescription[] getAuthenticatorTypes() {
		// This outer try catches anything thrown while obtaining parcels, transacting or reading
		// the reply, and passes it to rethrow unchanged. Every method in the class repeats this
		// shape.
		try {
			// Both parcels come from the Parcel pool, and the finally block below returns them on
			// success and on failure alike.
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				// The token goes first in every request. The remaining fields follow it in exactly
				// the order the receiver reads them for this code, so reordering writes in any
				// method changes what the other side decodes.
				data.writeInterfaceToken("IMundoAccountManagerService");
				// Flags 0 makes a two-way call, so the calling thread blocks until the reply
				// parcel is filled.
				this.remote.transact(3, data, reply, 0);
				// This call must come before any result is read. It consumes the exception header
				// at the start of the reply and throws if the service reported one, for example a
				// SecurityException, which then passes through the catch and rethrow as-is.
				reply.readException();
				// The array is fully built before the finally block recycles the reply, so
				// returning from inside the try loses nothing.
				return reply.createTypedArray(AuthenticatorDescription.CREATOR);
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void clearPassword(final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				this.remote.transact(16, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void addAccount(final IBinder response, final String accountType, final String authTokenType, final String[] requiredFeatures, final boolean expectActivityLaunch, final Bundle optionsIn) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				data.writeString(accountType);
				data.writeString(authTokenType);
				data.writeStringArray(requiredFeatures);
				// Booleans travel as ints, so true is sent as 1 and false as 0.
				data.writeInt(expectActivityLaunch ? 1 : 0);
				AccountParcels.writeBundle(data, optionsIn);
				// This extra zero after the bundle is part of the request layout for code 20, so
				// dropping or moving it changes what the receiver reads after the bundle.
				data.writeInt(0);
				this.remote.transact(20, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final boolean accountExists(final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				this.remote.transact(24, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final HashMap getAccountExtras(final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				this.remote.transact(29, data, reply, 0);
				reply.readException();
				return reply.readHashMap(AccountManagerProxy.class.getClassLoader());
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final int getAccountFlags(final Account account, final String packageName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				this.remote.transact(32, data, reply, 0);
				reply.readException();
				return reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final boolean addAccountExplicitly(final Account account, final String password, final Bundle extras) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(password);
				AccountParcels.writeBundle(data, extras);
				this.remote.transact(9, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void addAccountAsUser(final IBinder response, final String accountType, final String authTokenType, final String[] requiredFeatures, final boolean expectActivityLaunch, final Bundle optionsIn) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				data.writeString(accountType);
				data.writeString(authTokenType);
				data.writeStringArray(requiredFeatures);
				data.writeInt(expectActivityLaunch ? 1 : 0);
				AccountParcels.writeBundle(data, optionsIn);
				this.remote.transact(19, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final String getUserData(final Account account, final String key) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(key);
				this.remote.transact(2, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final boolean setAccountUserData(final Account account, final String key, final Bundle initialData, final Map map) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(key);
				AccountParcels.writeBundle(data, initialData);
				data.writeMap(map);
				this.remote.transact(30, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final HashMap getPackageAuthenticators(final String packageName, final String accountType) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeString(packageName);
				data.writeString(accountType);
				this.remote.transact(33, data, reply, 0);
				reply.readException();
				return reply.readHashMap(AccountManagerProxy.class.getClassLoader());
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void confirmAccountAccess(final IBinder response, final Account account, final Bundle optionsIn, final boolean expectActivityLaunch) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				AccountParcels.writeBundle(data, optionsIn);
				data.writeInt(expectActivityLaunch ? 1 : 0);
				this.remote.transact(23, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final String getPreviousName(final Account account, final String packageName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				this.remote.transact(13, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void invalidateAuthToken(final IBinder response, final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				this.remote.transact(28, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void setPassword(final Account account, final String packageName, final String key) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				data.writeString(key);
				this.remote.transact(14, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void setAccountVisibility(final IBinder response, final String packageName, final boolean visible) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				data.writeString(packageName);
				data.writeInt(visible ? 1 : 0);
				this.remote.transact(22, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void removeAccountsForPackage(final IBinder response, final String packageName, final String[] accounts) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				data.writeString(packageName);
				data.writeStringArray(accounts);
				this.remote.transact(8, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final Account[] getAccountsForPackage(final String packageName, final int uid) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeString(packageName);
				data.writeInt(uid);
				this.remote.transact(4, data, reply, 0);
				reply.readException();
				return reply.createTypedArray(Account.CREATOR);
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void setUserData(final IBinder response, final Account account, final String packageName, final boolean value, final boolean notifyOnFailure, final Bundle options) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				data.writeInt(value ? 1 : 0);
				data.writeInt(notifyOnFailure ? 1 : 0);
				AccountParcels.writeBundle(data, options);
				this.remote.transact(18, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void renameAccount(final IBinder response, final String accountName, final String newName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				data.writeString(accountName);
				data.writeString(newName);
				this.remote.transact(25, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void hasFeatures(final IBinder response, final Account account, final String[] features) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				data.writeStringArray(features);
				this.remote.transact(7, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void renameAccountType(final String oldType, final String newType) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeString(oldType);
				data.writeString(newType);
				this.remote.transact(12, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void setUserData(final IBinder response, final Account account, final boolean value) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				data.writeInt(value ? 1 : 0);
				this.remote.transact(10, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final boolean removeAccount(final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				this.remote.transact(11, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void getAuthTokenAsync(final IBinder response, final Account account, final String packageName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				this.remote.transact(26, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final boolean setAccountFlags(final Account account, final String packageName, final int flags) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				data.writeInt(flags);
				this.remote.transact(31, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void clearAuthToken(final Account account, final String packageName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				this.remote.transact(15, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void setAuthTokenLabel(final Account account, final String labelName, final String label) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				data.writeString(labelName);
				data.writeString(label);
				this.remote.transact(17, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final void confirmCredentials(final IBinder response, final Account account, final String packageName, final boolean expectActivityLaunch, final Bundle options) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeStrongBinder(response);
				AccountParcels.writeAccount(data, account);
				data.writeString(packageName);
				data.writeInt(expectActivityLaunch ? 1 : 0);
				AccountParcels.writeBundle(data, options);
				this.remote.transact(21, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	/**
	 * Stores the binder without checking it. A null binder only fails at the first transact, and
	 * that NullPointerException then leaves through rethrow.
	 */
	public AccountManagerProxy(final IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public final IBinder asBinder() {
		return remote;
	}
	
	@Override
	public final String getPassword(final Account account) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				AccountParcels.writeAccount(data, account);
				this.remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final Account[] getAccounts(final String accountType) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeString(accountType);
				this.remote.transact(6, data, reply, 0);
				reply.readException();
				return reply.createTypedArray(Account.CREATOR);
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public final Account[] getAccountsByType(final String accountType, final String packageName) {
		try {
			final Parcel data = Parcel.obtain();
			final Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("IMundoAccountManagerService");
				data.writeString(accountType);
				data.writeString(packageName);
				this.remote.transact(5, data, reply, 0);
				reply.readException();
				return reply.createTypedArray(Account.CREATOR);
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		// The cast to T is unchecked and erased, so no cast runs and the original throwable leaves
		// as-is. At call sites T is inferred as RuntimeException, so callers need no throws
		// clause. The method never returns, but its RuntimeException return type lets callers
		// write "throw rethrow(...)", which tells the compiler that each catch path ends there.
		throw (T) throwable;
	}
}
