package com.fenvozo.auth

/**
 * Ends the maintenance check: a white-listed device plays through maintenance, any other device
 * is reported as under maintenance with the maintenance config.
 */
internal class MaintenanceCheckCallback(
    private val listener: (isMaintenance: Boolean, config: String?) -> Unit,
    private val maintenanceConfig: String
) : (Boolean) -> Unit {
    override fun invoke(isWhiteUser: Boolean) = listener(!isWhiteUser, maintenanceConfig)
}

/** The white-list lookup's answer (false on any failure), handed to the maintenance check. */
internal class WhiteListUserCallback(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(isWhiteUser: Boolean) = callback(isWhiteUser)
}
