/*
 * Declares an empty package-private class with no members.
 */
package com.ralvitro.qeapp.adapter;

class EmptyAdapterStub {
}
