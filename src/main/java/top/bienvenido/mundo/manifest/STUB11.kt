/*
 * Declares an empty subclass of StubActivity with no added behaviour.
 */
package top.bienvenido.mundo.manifest

import unnamed.StubActivity

class `MundoActivity$Companion$STUB11` : StubActivity()
