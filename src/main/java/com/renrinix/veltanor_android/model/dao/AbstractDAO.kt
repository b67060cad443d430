package com.renrinix.veltanor_android.model.dao

/**
 * Base of the Realm DAOs. Each DAO's calls live in its companion and open their own Realm instance.
 */
abstract class AbstractDAO
