package com.bravatro.assemble;

import com.app.service.AppService;

/**
 * The app's background service (AppConfig.service), kept running while location is reported.
 */
public class AssembleService extends AppService {
}
