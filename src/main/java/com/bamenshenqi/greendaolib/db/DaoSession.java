/*
 * Holds one SandboxAppEntityDao per session, built from a copy of the master's config with its own
 * identity scope. It registers that DAO so generic session calls on SandboxAppEntity reach it.
 */
package com.bamenshenqi.greendaolib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bamenshenqi.greendaolib.bean.SandboxAppEntity;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sandboxAppEntityDaoConfig;

    private final SandboxAppEntityDao sandboxAppEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, so its cache of loaded entities is not shared
        // with other sessions.
        sandboxAppEntityDaoConfig = daoConfigMap.get(SandboxAppEntityDao.class).clone();
        sandboxAppEntityDaoConfig.initIdentityScope(type);

        sandboxAppEntityDao = new SandboxAppEntityDao(sandboxAppEntityDaoConfig, this);

        registerDao(SandboxAppEntity.class, sandboxAppEntityDao);
    }

    /**
     * Empties this session's entity cache, so later reads build fresh instances from the database.
     */
    public void clear() {
        sandboxAppEntityDaoConfig.clearIdentityScope();
    }

    public SandboxAppEntityDao getSandboxAppEntityDao() {
        return sandboxAppEntityDao;
    }

}
