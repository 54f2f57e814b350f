#!/usr/bin/env bash
# Debian's RabbitMQ broker on 127.0.0.1:5672 for the app's push messages (app/push/MessagePushManager):
# start creates the user that the code names; stop ends the broker.  Usage: tools/broker.sh start|stop
set -euo pipefail
export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 RABBITMQ_NODENAME=rabbit@localhost
case "${1:-start}" in
  start)
    if ! rabbitmqctl -q status >/dev/null 2>&1; then
      rabbitmq-server -detached
      for _ in $(seq 60); do rabbitmqctl -q await_startup >/dev/null 2>&1 && break; sleep 1; done
    fi
    rabbitmqctl -q add_user admin '<PASSWORD>' 2>/dev/null || rabbitmqctl -q change_password admin '<PASSWORD>'
    rabbitmqctl -q set_permissions -p / admin '.*' '.*' '.*'
    echo "broker: up on 127.0.0.1:5672" ;;
  stop)
    rabbitmqctl -q stop >/dev/null 2>&1 || true ;;
esac
