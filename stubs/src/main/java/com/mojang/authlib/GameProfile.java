// Stand-in for authlib's GameProfile (stubs/): only what the library calls.
package com.mojang.authlib;

/**
 * Only a name; authlib's profile also carries a UUID.
 */
public record GameProfile(String name) {}
