package com.zenvavio.lib.commonpages.model;

/**
 * Marks an app descriptor.
 */
public interface IAppDescriptor {
}
