/*
 * Declares an empty FileProvider subclass that inherits all its file-sharing behavior.
 */
package com.dornemex.re.housekeeper.improve.common.provider;

import androidx.core.content.FileProvider;

public class HoseKeeperProvider extends FileProvider {


}
