/*
 * Declares a package-private class that has no fields or methods.
 */
package com.ralvitro.qeapp.adapter;

class EmptyAdapterStub2 {
}
