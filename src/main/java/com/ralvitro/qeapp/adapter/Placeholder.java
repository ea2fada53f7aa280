/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.ralvitro.qeapp.adapter;

class Placeholder {
}
