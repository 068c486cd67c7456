/*
 * Declares one callback that receives a class's loader, name, protection domain and bytecode, and
 * returns a byte array.
 */
package com.zenvavio.lib.dao.annotation.jpa.spi;

import java.security.ProtectionDomain;

public interface ClassTransformer {

  byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer);

}
