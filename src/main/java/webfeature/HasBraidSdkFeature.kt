package webfeature

import feature.FeatureSupport

/** Whether the device-management page's extra web settings apply (see feature.FeatureSupport). */
fun hasBraidSdkFeature(): Boolean = FeatureSupport.isAvailable()
