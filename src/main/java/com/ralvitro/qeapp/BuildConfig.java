package com.ralvitro.qeapp;

public final class BuildConfig {}
