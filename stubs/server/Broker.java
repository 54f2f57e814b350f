/*
 * Publisher of the stand-in server (see Main.java): puts a push message on a staff user's RabbitMQ
 * queue the way app/push/MessagePushManager.java consumes it (default exchange, routing key = queue
 * name, queue declared durable/non-exclusive/non-auto-delete like the app does, persistent JSON).
 */
package server;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

final class Broker {
    private final String host;
    private final int port;

    Broker(String host, int port) {
        this.host = host;
        this.port = port;
    }

    String where() {
        return "RabbitMQ broker " + host + ":" + port;
    }

    void publish(String queue, String json) throws IOException {
        ConnectionFactory f = new ConnectionFactory();
        f.setHost(host);
        f.setPort(port);
        f.setUsername(System.getProperty("stub.mq.user", "admin"));
        f.setPassword(System.getProperty("stub.mq.password", "<PASSWORD>"));
        f.setConnectionTimeout(3000);
        f.setAutomaticRecoveryEnabled(false);
        try (Connection c = f.newConnection(); Channel ch = c.createChannel()) {
            ch.queueDeclare(queue, true, false, false, null);
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                    .contentType("application/json").contentEncoding("UTF-8").deliveryMode(2).build();
            ch.basicPublish("", queue, props, json.getBytes(StandardCharsets.UTF_8));
        } catch (TimeoutException e) {
            throw new IOException(e);
        }
    }
}
