#!/bin/sh
# Runs a command in a network namespace of its own (run it with unshare -n): loopback, and a veth
# pair joining 10.201.0.1 (vA) and 10.201.0.2 (vB), so that tests and starts have non-loopback
# addresses and a peer can send from the second one. No traffic leaves the machine.
set -e
ip link set lo up
ip link add vA type veth peer name vB
ip addr add 10.201.0.1/24 dev vA
ip addr add 10.201.0.2/24 dev vB
ip link set vA up
ip link set vB up
exec "$@"
