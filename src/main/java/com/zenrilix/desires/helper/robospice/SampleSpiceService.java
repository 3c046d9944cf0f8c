package com.zenrilix.desires.helper.robospice;

import com.octo.android.robospice.UncachedSpiceService;

/**
 * The RoboSpice service the app's SpiceManagers bind to; requests run without a cache.
 */
public class SampleSpiceService extends UncachedSpiceService {
}
