// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

import net.minecraft.server.level.ParticleStatus;

/** The game's options, at their vanilla defaults. */
public class Options {
    /**
     * In this stub, Options takes no constructor arguments and reads or writes no options file,
     * and its OptionInstance stores any value it is given. In the game, options are loaded from
     * options.txt and each value is checked against the option's range.
     */
    private final OptionInstance<Double> damageTiltStrength = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatOpacity = new OptionInstance<>(1.0);
    private final OptionInstance<Boolean> toggleSprint = new OptionInstance<>(false);
    private final OptionInstance<Boolean> toggleCrouch = new OptionInstance<>(false);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);
    private final OptionInstance<Double> entityDistanceScaling = new OptionInstance<>(1.0);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Boolean> entityShadows = new OptionInstance<>(true);
    private final OptionInstance<Boolean> vignette = new OptionInstance<>(true);
    private final OptionInstance<Integer> mipmapLevels = new OptionInstance<>(4);
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.FANCY);
    private final OptionInstance<Integer> biomeBlendRadius = new OptionInstance<>(2);
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> damageTiltStrength() { return damageTiltStrength; }
    public OptionInstance<Double> chatOpacity() { return chatOpacity; }
    public OptionInstance<Boolean> toggleSprint() { return toggleSprint; }
    public OptionInstance<Boolean> toggleCrouch() { return toggleCrouch; }
    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Double> sensitivity() { return sensitivity; }
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    public OptionInstance<Integer> simulationDistance() { return simulationDistance; }
    public OptionInstance<Double> entityDistanceScaling() { return entityDistanceScaling; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<Boolean> entityShadows() { return entityShadows; }
    public OptionInstance<Boolean> vignette() { return vignette; }
    public OptionInstance<Integer> mipmapLevels() { return mipmapLevels; }
    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
    public OptionInstance<Integer> biomeBlendRadius() { return biomeBlendRadius; }
    public OptionInstance<Boolean> bobView() { return bobView; }
    public OptionInstance<Double> gamma() { return gamma; }
    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
