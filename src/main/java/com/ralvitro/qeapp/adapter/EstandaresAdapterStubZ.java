/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvitro.qeapp.adapter;

class EstandaresAdapterStubZ {
}
