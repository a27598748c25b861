/*
 * Implements bh2.a for Object and adds no members of its own.
 */
package app.core;

import app.core.bh2;

class ObjectCallbackStub implements bh2.a<Object> { }
