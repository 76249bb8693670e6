package com.lemon.pi;

public final class R {}
