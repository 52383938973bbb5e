package cn.sirius.nga.properties;

/**
 * Stand-in for the NGA ad SDK's insert ad callbacks.
 */
public interface NGAInsertListener extends NGAdListener {
}
