package net.dorsatro.screen.deployment;

/**
 * Reply of getDeploymentDropDown.
 */
public class DeploymentDropdownResponse {
}
