/*
 * A BaseProtocol payload that adds no fields of its own.
 */
package com.app.model.protocol;

public class FenceListP extends BaseProtocol {
}
